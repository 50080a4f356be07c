/*
 * Writes a companion file holding each matching file's SHA1 digest, named by appending ".sha1" to
 * its absolute path. excute reads an optional -type list and the first positional path. LoopFiles
 * then walks that path depth-first and hands every non-directory to the callback, which filters by
 * suffix and writes the digest.
 */
package com.lanraren.tools.modules.gensha1file;

import com.lanraren.tools.IModule;
import com.lanraren.tools.utils.DigestUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class WriteSha1File implements IModule{

	String []typeArr = null;
	@Override
	public void init() {
		
	}

	private static void showHelp(){
		System.out.println("此命令提供生成现有文件的sha1文件，");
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

	static void LoopFiles(String path,IFindFileCallback mCallBack){
		  File file = new File(path);  
		  if(file.isDirectory()){
                File[] files = file.listFiles();
                // listFiles returns null when a directory cannot be listed; that branch is skipped
                // rather than failing the whole walk.
                if(files==null){return;}
                for (File _file : files) {
                	LoopFiles(_file.getAbsolutePath(),mCallBack);
				}
		  }else{
			  mCallBack.onFile(file);
		  }
	}
	
	@Override
	public void excute(Map<String, String> args, List<String> extNames) {
		if(extNames.isEmpty()){showHelp();return;}
		String type = args.get("-type");
		
		// Suffixes are split on ';', so "-type .pom;.aar" yields .pom and .aar; without -type
		// every file qualifies.
		if(type!=null){typeArr = type.split(";");}
		
		final String path = extNames.get(0);
		if(path==null||path.length()==0){showHelp();return;}
		LoopFiles(path, new IFindFileCallback() {
			
			@Override
			public void onFile(File file) {
				if(file==null)return;
				String fileName = file.getName();
				if(fileName==null||fileName.length()==0)return ;
				boolean isOk = false;
				
				if(typeArr==null)isOk = true;
				else{
					for (String string : typeArr) {
						// Matching ignores case, so "lib.AAR" matches ".aar".
						if(fileName.toLowerCase().endsWith(string.toLowerCase())){
							isOk = true;break;
						}
					}
				}
				if(!isOk)return ;
				File file2 = new File(file.getAbsolutePath()+".sha1");
				// Any existing .sha1 file is deleted and rewritten with the current digest.
				if(file2.exists()&&file2.isFile()){
					file2.delete();
				}
				try (FileWriter fwriter = new FileWriter(file2)) {
					fwriter.write(DigestUtil.getFileDigest(file, "SHA1"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
