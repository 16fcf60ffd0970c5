package cn.daldevex.system;

// 字节工具
class Bytes {
	
	/**
	 * 按字节截取字符串
	 * 
	 * @param txt   原始字符串
	 * @param start 起始位置
	 * @param end   结束位置(包含)
	 * @return String
	 */
	public static String substring(String txt, int start, int end) {
		// Offsets count bytes in the default charset, end inclusive, and the cut bytes are decoded
		// in it again; start past end gives an empty string.
		byte[] r = txt.getBytes();
		String str = "";
		if (start <= end) {
			str = new String(r, start, end - start + 1);
		}
		return str;
	}

}
