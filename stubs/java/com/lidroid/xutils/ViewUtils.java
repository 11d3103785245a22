// Replaces xUtils' com.lidroid.xutils.ViewUtils (real work): view injection. @ContentView on an
// activity's class sets its layout; every @ViewInject field, up the class hierarchy to the first
// android/java class, gets the view of its id.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectFields(activity, activity, null);
    }

    public static void inject(Object handler, View root) {
        injectFields(handler, null, root);
    }

    /** Looks views up in the activity when one is given, otherwise under root. */
    private static void injectFields(Object handler, Activity activity, View root) {
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                int id = viewInject.value();
                View view = activity != null ? activity.findViewById(id) : root.findViewById(id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot inject " + view.getClass().getName() + " into "
                            + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android") || name.startsWith("java");
    }
}
