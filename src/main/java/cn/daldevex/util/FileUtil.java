/*
 * Creates, reads, writes, lists, copies and deletes files and folders. Several methods check paths
 * with StringUtil.isNotEmptyOrNull first, and most failures are printed and turned into null, 0,
 * false or an empty string; copy rethrows after printing. writeFile builds on createFile, which
 * builds on createFolder, and writeFile and appendFile write UTF-8.
 */
package cn.daldevex.util;

import cn.daldevex.io.UnicodeReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 *
 */
public class FileUtil {
	public static void createFolder(File file) {
		if (file != null) {
			// A null file is ignored; mkdirs also makes missing parents, and its result is not
			// checked.
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}
		}
	}

	public static void createFolder(String path) {
		if (StringUtil.isNotEmptyOrNull(path)) {
			createFolder(new File(path));
		}
	}

	public static File createFile(String path) {
		File file = null;
		if (StringUtil.isNotEmptyOrNull(path)) {
			try {
				file = new File(path);
				// An existing file is returned untouched; otherwise its parent folders are made
				// first, since createNewFile fails without them. The File is returned even if
				// creation failed, and null only for a rejected path.
				if (!file.exists()) {
					createFolder(file.getParentFile());
					file.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获取文件最后一次修改时间
	 * @param filePath
	 * @return
	 */
	public static int getFileTime(String filePath) {
		int time = 0;
		if (StringUtil.isNotEmptyOrNull(filePath)) {
			try {
				File path = new File(filePath);
				if (path.exists()) {
					// lastModified is in milliseconds; dividing by 1000 gives epoch seconds that
					// fit an int. A missing file or a rejected path gives 0.
					time = (int) (path.lastModified()/1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}
	
	

	/**
	 * 写文件 没有则创建,有则覆盖
	 * 
	 * @param path 地址
	 * @param text 内容
	 */
	public static void writeFile(String path, String text) {
		// Both path and text must pass the check, so empty text writes nothing and leaves an
		// existing file as it was.
		if (StringUtil.isNotEmptyOrNull(path) && StringUtil.isNotEmptyOrNull(text)) {
			PrintWriter writer = null;
			OutputStreamWriter osw = null;
			FileOutputStream fos = null;
			try {
				File file = createFile(path);
				// Without the append flag, FileOutputStream truncates the file that createFile
				// made sure exists.
				fos = new FileOutputStream(file);
				osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
				writer = new PrintWriter(osw);
				writer.write(text);
				writer.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing the PrintWriter also closes the writer and stream under it; the later
				// closes repeat this, and their errors are swallowed.
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {
					}
				}
				if (osw != null) {
					try {
						osw.close();
					} catch (Exception e) {
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 追加写文件 没有则创建,有则追加到末尾
	 * 
	 * @param path 地址
	 * @param text 内容
	 */
	public static void appendFile(String path, String text) {
		if (StringUtil.isNotEmptyOrNull(path) && StringUtil.isNotEmptyOrNull(text)) {
			OutputStreamWriter fileWriter = null;
			try {
				// true opens in append mode; the text is written in UTF-8, as writeFile writes it.
				fileWriter = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8);
				fileWriter.write(text);
				fileWriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 读文件
	 * 
	 * @param path
	 * @return
	 */
	public static String ReadFile(String path) {
		// Passes true, so the file is read through UnicodeReader.
		return ReadFile(path, true);
	}

	/**
	 * 读文件
	 * 
	 * @param path
	 * @return
	 */
	public static String ReadFile(String path, boolean isjson) {
		StringBuilder strb = null;
		if (StringUtil.isNotEmptyOrNull(path)) {
			BufferedReader bf = null;
			FileInputStream inputStream = null;
			Reader inputStreamReader = null;
			try {
				File f = new File(path);
				if (f.exists()) {
					strb = new StringBuilder((int) f.length());
					inputStream = new FileInputStream(f);
					if (isjson == true) {
						inputStreamReader = new UnicodeReader(inputStream, "utf-8");
					}
					else{
						inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
					}
					bf = new BufferedReader(inputStreamReader);
					String str;
					// readLine drops line terminators and the lines are joined with nothing
					// between them, so a file holding a, newline, b reads as ab.
					while ((str = bf.readLine()) != null) {
						strb.append(str);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bf != null) {
					try {
						bf.close();
					} catch (Exception ee) {
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception ee) {
					}
				}
				if (inputStreamReader != null) {
					try {
						inputStreamReader.close();
					} catch (Exception ee) {
					}
				}
			}
		}
		// A rejected path or a missing file gives an empty string; a read error gives whatever was
		// read before it.
		return strb != null ? strb.toString() : "";
	}

	public static List<File> getAllFiles(String path) {
		return getAllFiles(new File(path));
	}

	public static List<File> getAllFiles(File root) {
		List<File> files = new ArrayList<>();
		getAllFiles(files, root);
		return files;
	}

	/**
	 * Depth-first: a missing path adds nothing, a hidden file or folder is skipped along with all
	 * its contents, and files are added in the order listFiles returns them.
	 */
	public static void getAllFiles(List<File> files, File file) {
		if (file.exists()) {
			if (!file.isHidden()) {
				if (file.isFile()) {
					files.add(file);
				} else if (file.isDirectory()) {
					// listFiles gives null for a folder that cannot be listed; it is skipped.
					File[] children = file.listFiles();
					if (children != null) {
						for (File file2 : children) {
							getAllFiles(files, file2);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks and overwrites an existing target; I/O errors are printed and
	 * then thrown to the caller.
	 */
	public static void copy(String oldPath, String newPath) throws Exception {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			inStream = new FileInputStream(oldPath);
			// Opening newPath does not create its folder, so the target's parent folder must
			// already exist.
			outStream = new FileOutputStream(newPath);
			byte[] data = new byte[1024];
			int len;
			while ((len = inStream.read(data)) != -1) {
				outStream.write(data, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static boolean deleteFile(String path) {
		return deleteFile(new File(path));
	}

	public static boolean deleteFile(File file) {
		// A missing path gives false. A folder's children are deleted first, since File.delete
		// removes only empty folders; their results are ignored, and the return value tells
		// whether the folder itself was removed.
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return file.delete();
		} else {
			File[] files = file.listFiles();
			// A folder that cannot be listed is not emptied, so its delete below returns false.
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
		return file.delete();
	}
	
	/**
	 * Writes a sample file and prints another file's content, both at fixed Windows paths.
	 */
	public static void main(String[] args) {
		writeFile("D:\\writeFile.json", "aaaaa");
		System.out.println(ReadFile("D:\\app_game.json",false));
	}
}
