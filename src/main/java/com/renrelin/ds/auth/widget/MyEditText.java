/*
 * An edit text that keeps the context it was built with and passes touch events straight to the
 * parent. It also offers a static check of the device's OS brand, which it reads by reflection
 * from a vendor build class.
 */
package com.renrelin.ds.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText{
    private Context mContext;
    private static final String HARMONY_OS = "harmony";

    public MyEditText(Context context) {
        super(context);
        mContext = context;
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否是华为鸿蒙系统
     */
    public static boolean isHarmonyOS(){
        try {
            // If the class or method is missing on this device, or the call fails, the catch runs
            // and the method returns false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return HARMONY_OS.equals(osBrand);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
