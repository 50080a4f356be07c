/*
 * Copies a source file or directory tree onto a destination path, merging Android-style resource
 * XML files that already exist there. excute takes the source and destination as the first two
 * positional arguments. copyFile recurses through directories, copies new files byte for byte, and
 * passes name collisions to disposeConflicts. For a colliding .xml file the target keeps its own
 * entries and gets the source's entries appended before a single closing resources tag; any other
 * colliding file is left unchanged and only reported on standard output.
 */
package com.lanraren.tools.modules.mergefile;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergeResFile implements IModule{

	@Override
	public void init() {
		
	}

	private static void showHelp(){
		System.out.println("此命令提供zip压缩的能力，");
		System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
		System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
		System.out.println();
		System.out.println("参数格式：");
		System.out.println("	 [-type 要生成sha1文件的后缀名] path");
		System.out.println("		-type 要生成sha1文件的后缀名，多后缀以‘;’分割");
		System.out.println("		path 文件或文件夹路径");
		System.out.println("	如：-type .pom;.aar c:/xxx/yyy");
		System.out.println();
		System.out.println("有问题联系zhangsan 00000000 修改");
	}
	
	@Override		//merge src  , dst 
	public void excute(Map<String, String> args, List<String> extNames) {
		// Fewer than two positional arguments prints help; any extra ones are ignored.
		if(extNames.size()<2){showHelp();return;}
		File startFile = new File(extNames.get(0));
		File endFile = new File(extNames.get(1));
		try {
			copyFile(startFile, endFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copyFile(File srcFile,File dstFile) throws IOException{
		if(srcFile==null)return;
		if(srcFile.isFile()){
			if(dstFile.exists()&&dstFile.isFile()){
				disposeConflicts(srcFile, dstFile);
			}else{
				File parentFile = dstFile.getParentFile();
				// Missing parent directories are created first; if that fails, the copy aborts
				// with a RuntimeException, which excute does not catch.
				if(!parentFile.exists()||!parentFile.isDirectory()){
					if(!parentFile.mkdirs()){
						throw new RuntimeException("mkdir failed:"+parentFile.getAbsolutePath());
					}
				}
				InputStream fileInputStream = new FileInputStream(srcFile);
				FileOutputStream fileOutputStream = new FileOutputStream(dstFile);
				// Copies in 1024-byte chunks until read returns -1, writing only the len bytes
				// actually read.
				byte[] buf = new byte[1024];
				int len = 0;
				while((len=fileInputStream.read(buf))!=-1){
					fileOutputStream.write(buf, 0, len);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
				fileInputStream.close();
			}
			return ;
		}
		// A directory source maps to a directory at dstFile, and each child is copied to
		// dstFile/childName.
		if(!dstFile.exists()||!dstFile.isDirectory()){
			dstFile.mkdirs();
		}
		
		File[] files = srcFile.listFiles();
		if(files==null||files.length==0)return ;
		for (File file : files) {
			copyFile(file, new File(dstFile.getAbsolutePath()+File.separator+file.getName()));
		}
	}
	
	// <resources>
	//<string name="xx">xxx</string>
	private void disposeConflicts(File srcFile,File tagFile) throws IOException{
		if(srcFile.getAbsolutePath().endsWith(".xml")){
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile),"utf-8"));
			String line = null;
			List<String> srcStrList = new ArrayList<>();
			while((line=reader.readLine())!=null){
				srcStrList.add(line);
			}
			reader.close();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(tagFile),"utf-8"));
			List<String> tagStrList = new ArrayList<>();
			while((line=reader.readLine())!=null){
				tagStrList.add(line);
			}
			reader.close();
			line = null;
			// Scans from the end and removes only the target's last closing resources tag, keeping
			// any other text on that line.
			for(int i=tagStrList.size()-1;i>=0;i--){
				line = tagStrList.get(i);
				if(line.contains("</resources>")){
					tagStrList.set(i,line.replace("</resources>", ""));
					break;
				}
			}
			int index = 0;
			// Blanks every source line up to the first one containing the opening tag; on that
			// line only the text after the tag is kept, so "<resources><string
			// name="b">x</string>" keeps the string element, and a line ending in the tag becomes
			// empty.
			for (String string : srcStrList) {
				if(string.contains("<resources>")){
					if(string.endsWith("<resources>")){srcStrList.set(index, "");}
					else{
						srcStrList.set(index, string.substring(string.indexOf("<resources>")+"<resources>".length()));
					}
					break;
				}else{
					srcStrList.set(index, "");
				}
				index++;
			}
			// Rewrites the target with its own lines first, then the source lines, so the source's
			// closing tag ends the merged file; blanked lines remain as empty lines.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tagFile),"utf-8"));
			for (String string : tagStrList) {
				writer.write(string);
				writer.newLine();
			}
			
			for (String string : srcStrList) {
				writer.write(string);
				writer.newLine();
			}
			writer.flush();writer.close();
			return;
		}
		System.out.println("error!!!!! res are duplicated: 1."+srcFile.getAbsolutePath()+" 2."+tagFile.getAbsolutePath());
		
	}
	


}
