package com.solrevex.monkeylearn;

import com.solrevex.tools.config.Configurable;

/** A MonkeyLearn connection entry, of type "MonkeyLearn": its parameter "api_key" holds the API key. */
public class MonkeyLearnConfigurable extends Configurable {
}
