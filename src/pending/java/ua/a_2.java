/*
 * Fixed descriptor implementing c_2 for a bundled Chinese text-recognition module. Each accessor
 * returns a constant string, flag or number, and the executor a is always null.
 */
package ua;

import com.google.android.gms.common.internal.Objects;

import java.util.concurrent.Executor;

import vision.text.c_2;

public final class a_2 implements c_2 {

  public final Executor a = null;

  @Override
  public final String a() {
    return "text-recognition-chinese";
  }

  @Override
  public final Executor b() {
    return a;
  }

  @Override
  public final String c() {
    return "com.google.mlkit.vision.text.bundled.chinese.internal.BundledChineseTextRecognizerCreator";
  }

  @Override
  public final boolean d() {
    return true;
  }

  @Override
  public final int e() {
    return 0x5EFC;
  }

  /**
   * @see java.lang.Object#equals(Object)
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof a_2)) {
      return false;
    }
    a_2 other = (a_2) obj;
    // Equality and hash code depend only on a, which is always null, so any two a_2 instances are
    // equal and share one hash code.
    return Objects.equal(a, other.a);
  }

  @Override
  public final int f() {
    return 2;
  }

  @Override
  public final String g() {
    return "com.google.mlkit.dynamite.text.chinese";
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public final int hashCode() {
    return Objects.hashCode(a);
  }

}
