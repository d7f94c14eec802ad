/*
 * Holds one mutable reference; clear drops it and asks the JVM to collect garbage.
 */
package com.meltezo.commonutil;

public class ReferenceHolder<T>
{
  private T value;

  public void set(T value) {
    this.value = value;
  }

  public void clear() {
    this.value = null;
    System.gc();
  }
}
