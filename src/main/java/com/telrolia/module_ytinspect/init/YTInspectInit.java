/*
 * Registers, through androidx.startup, a step that initialises TimeUtil when the app starts, and
 * has no dependencies. Loading the class first raises the CursorWindow size limit through
 * reflection.
 */
package com.telrolia.module_ytinspect.init;

import android.content.Context;
import android.database.CursorWindow;

import core.TimeUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import androidx.startup.Initializer;

public class YTInspectInit implements Initializer<Object> {
    // 通过反射将 CursorWindow 的大小上限修改为 50MB
    static {
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 50 * 1024 * 1024);
        } catch (Exception e) {
            // If the field lookup or write fails, the error is only printed and the platform's
            // default window size stays in force.
            e.printStackTrace();
        }
    }

    @Override
    public Object create(Context context) {
        TimeUtil.init();

        // The returned Object has no use beyond meeting the Initializer contract.
        return new Object();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
