/*
 * Finds the folder that holds the running code, a jar or a classes directory, when the class
 * loads, and keeps it with a trailing separator. File paths are built by appending names to it,
 * and init can be called again with another class to reset the root.
 */
package cn.daldevex.util;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 地址获取
 *
 */
public class PathUtil {

	private static String m_rootPath = "";

	static {
		init(PathUtil.class);
	}

	public static void init(Class<?> clazz) {
		URL url = clazz.getProtectionDomain().getCodeSource().getLocation();
		String filePath = null;
		try {
			filePath = URLDecoder.decode(url.getPath(), "utf-8");// 转化为utf-8编码
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For /opt/app/server.jar the cut keeps /opt/app/; File.separator is used only when no
		// slash sits past index 0.
		if (filePath.endsWith(".jar")) {// 可执行jar包运行的结果里包含".jar"
			// 截取路径中的jar包名
			filePath = filePath.substring(0, (filePath.lastIndexOf("/") < 1 ? filePath.lastIndexOf(File.separator)
					: filePath.lastIndexOf("/")) + 1);
		}
		File file = new File(filePath);
		m_rootPath = file.getAbsolutePath();
		if (m_rootPath.endsWith(File.pathSeparator)) {
			m_rootPath = m_rootPath.substring(0, m_rootPath.length() - 1);
		}
		// The trailing separator lets getPath append a bare name.
		if (!m_rootPath.endsWith(File.separator)) {
			m_rootPath += File.separator;
		}
	}

	public static String getRoot() {
		return m_rootPath;
	}

	public static String getProjectPath(int lengthNum) {
		// Splits on backslashes only; for C:\app\lib\ the parts are C:, app and lib, so index 1
		// gives app and an index past the end throws.
		String[] paths = m_rootPath.split("\\\\");
		return paths[lengthNum];
	}

	public static String getPath(String name) {
		return m_rootPath + name;
	}

	public static String getCenterConFigPath() {
		return getPath("centerConfig.xml");
	}

	public static String getProxyConFigPath() {
		return getPath("proxyConfig.xml");
	}
}
