/*
 * Annotation placed on fields to carry the view resource id each field should be bound to.
 */
package com.eldetec.android.geek.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps the id readable through reflection while the program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface FindViewById {

	/**
	 * 要绑定的视图资源 id
	 */
	public int id();
}
