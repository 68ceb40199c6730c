package com.eldetec.android.geek.view;

import android.view.View;

import com.eldetec.android.geek.GeekException;

import java.lang.reflect.Field;

/**
 * Binds the fields marked {@link FindViewById} to the views of a layout.
 */
public class InjectedView {

    /**
     * Sets each marked field declared by the target's class to the view with its id under root
     * (null when the layout has no such view).
     */
    public static void init(Object target, View root) {
        // getDeclaredFields covers only the target's own class, so marked fields inherited from a
        // superclass stay unset.
        for (Field field : target.getClass().getDeclaredFields()) {
            FindViewById annotation = field.getAnnotation(FindViewById.class);
            if (annotation == null) {
                continue;
            }
            // Needed so private fields can be set.
            field.setAccessible(true);
            try {
                // A view whose type doesn't fit the field throws IllegalArgumentException, which
                // is not caught here.
                field.set(target, root.findViewById(annotation.id()));
            } catch (IllegalAccessException e) {
                // Wrapped unchecked so callers need not declare it.
                throw new GeekException(e);
            }
        }
    }
}
