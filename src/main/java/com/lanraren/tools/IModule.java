package com.lanraren.tools;

import java.util.List;
import java.util.Map;

/**
 * One command of the tool: args holds the "-name value" options, params the remaining arguments.
 */
public interface IModule {
	void init();

	void excute(Map<String, String> args, List<String> params);
}
