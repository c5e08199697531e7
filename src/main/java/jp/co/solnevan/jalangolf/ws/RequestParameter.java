package jp.co.solnevan.jalangolf.ws;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * リクエストパラメタ用アノテーション
 * <p>
 * リクエストパラメタとして使用するインスタンス変数にこのアノテーションを付与する。
 * </p>
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestParameter {

	/**
	 * シリアライズ時のkeyとして使用される文字列<br>
	 * 
	 * @return シリアライズ時のkeyとして使用される文字列
	 */
	String seriarizeName();
}
