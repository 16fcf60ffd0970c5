/*
 * Static Android helpers: status bar colour, dp-to-pixel conversion, and a jump to the home
 * screen.
 */
package com.example.fastprovince.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.example.fastprovince.R;

public class Utils {

    /**状态栏与标题栏同色，在 setContentView 之前调用*/
    public static void initSystemBar(Activity activity) {
        // setStatusBarColor exists only from Lollipop on; older devices keep their bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.title_bar));
        }
    }

    /**dp 转 px，按屏幕密度四舍五入*/
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 is
        // 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**回到手机桌面*/
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
