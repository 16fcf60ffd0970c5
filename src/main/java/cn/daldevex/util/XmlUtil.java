/*
 * Returns the trimmed text of a named child of an XML file's root element, read with dom4j.
 */
package cn.daldevex.util;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XmlUtil {

	public static String getNodeContent(String path, String nodeName) {
		String result = "";
		try {
			SAXReader reader = new SAXReader();
			Document doc = reader.read(new File(path));
			Element root = doc.getRootElement();
			// A missing child, an unreadable file or bad XML all end in the catch, which prints
			// the error and returns "".
			result = root.element(nodeName).getTextTrim();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
