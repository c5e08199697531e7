package jp.co.solnevan.jalangolf.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 静的解析(Sonar)の指摘を意図的に抑止する箇所に付ける目印.<br>
 * DTOのフィールド名をAPIのキー名に合わせている等、命名規約から外れる宣言に付ける.
 * 実行時の動作には影響しない.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SuppressSonar {
}
