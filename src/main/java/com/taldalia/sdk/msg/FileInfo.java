/*
 * Carries metadata for one file: size, local and remote paths, name, extention, md5 and file
 * server, each readable and writable directly or through its getter and setter.
 */
package com.taldalia.sdk.msg;

public class FileInfo {
	
	/**
	 * Size is a long, so values above Integer.MAX_VALUE (2147483647) still fit. The string fields
	 * start empty rather than null, so a read before any setter returns "".
	 */
	public long size = 0;
	public String local_path = "";
	public String remote_path = "";
	public String file_name = "";
	public String extention = "";
	public String md5 = "";
	public String file_server = "";
	
	public static FileInfo CreateFileInfoObj() {
		return new FileInfo();
	}

	public String getExtention() {
		return extention;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getFile_server() {
		return file_server;
	}

	public String getLocal_path() {
		return local_path;
	}

	public String getMd5() {
		return md5;
	}

	public String getRemote_path() {
		return remote_path;
	}

	public long getSize() {
		return size;
	}

	public void setExtention(String extention) {
		this.extention = extention;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setFile_server(String file_server) {
		this.file_server = file_server;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setRemote_path(String remote_path) {
		this.remote_path = remote_path;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
