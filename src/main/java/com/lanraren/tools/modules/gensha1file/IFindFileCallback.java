package com.lanraren.tools.modules.gensha1file;

import java.io.File;

/**
 * Called by WriteSha1File.LoopFiles for each file found under the walked path.
 */
public interface IFindFileCallback {
	void onFile(File file);
}
