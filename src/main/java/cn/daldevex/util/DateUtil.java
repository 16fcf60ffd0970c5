package cn.daldevex.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具
 *
 */
public class DateUtil {
	public static int getTimestamp() {
		return  (int)(System.currentTimeMillis()/1000);
	}
	public static int getNowDay(){
		// Whole UTC days since the epoch: 86399 s is day 0, 86400 s is day 1.
		return (int)(System.currentTimeMillis()/1000/86400);
	}
	/**
	 * 获取当前日期的时间戳
	 * @param time
	 * @return
	 */
	public static long getTimeMillis(String time){
		try {
			DateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
			// 这里设置字符串想要的时间格式即可
			DateFormat dateFormat2 = new SimpleDateFormat("yy-MM-dd");
			// time must be HH:mm:ss and is prefixed with today's local date; a parse failure
			// returns 0.
			Date date=dateFormat.parse(dateFormat2.format(new Date())+" "+time);// 这里须设置'你输入的时间字符串'的格式
			return date.getTime();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * 获取当前日期时间秒戳
	 * @param time
	 * @return
	 */
	public static int getTimeSecond(String time){
		return (int) (getTimeMillis(time)/1000);
	}
	public static long getSpecifiedDayAfter(long todayTime) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(todayTime));
		int day = c.get(Calendar.DATE);
		// Calendar is lenient by default, so the 31st of a 31-day month rolls to the 1st of the
		// next.
		c.set(Calendar.DATE, day + 1);
		Date date = null;
		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// 这里设置字符串想要的时间格式即可
			DateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
			// Formatting then reparsing drops the time of day, giving local midnight of the
			// following day.
			date = sdf.parse(dateFormat.format(c.getTime()) + " 00:00:00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	/**
	 * 当日0点
	 * 
	 * @return
	 */
	public static long getEarlyMorningTime() {
		long time = 0;
		// The raw zone offset is added before the cut to whole days and taken off again, daylight
		// saving ignored; at UTC+8 and 20:00 UTC this is 16:00 UTC that day, local midnight.
		long offset = TimeZone.getDefault().getRawOffset();
		time = ((System.currentTimeMillis() + offset) / (24 * 3600 * 1000) * (24 * 3600 * 1000))
				- offset;
		// 当日零点
		Timestamp ht = new Timestamp(time);
		return ht.getTime() / 1000;
	}

	/**
	 * 当日24点
	 * @return
	 */
	public static long getSameDayEndTime() {
		long time = 0;
		// Same base plus one day minus 1 ms, so the seconds value is local 23:59:59.
		long offset = TimeZone.getDefault().getRawOffset();
		time = ((System.currentTimeMillis() + offset) / (24 * 3600 * 1000) * (24 * 3600 * 1000)) + (24 * 3600 * 1000)
				- offset - 1;
		// 当日结束时间
		Timestamp ht = new Timestamp(time);
		return ht.getTime() / 1000;
	}
}
