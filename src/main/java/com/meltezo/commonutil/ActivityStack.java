/*
 * Process-wide registry of activities. A lazily created singleton, built with the holder-class
 * idiom, fronts a static stack; push adds to it, and pop removes an activity and finishes it when
 * it is non-null.
 */
package com.meltezo.commonutil;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack
{
  private static Stack<Activity> activities;

  private ActivityStack()
  {
  }

  public static ActivityStack getInstance()
  {
    return SingletonHolder.instance;
  }

  public void push(Activity activity)
  {
    if (activities == null)
    {
      activities = new Stack<>();
    }
    // Duplicates are kept; Stack.remove drops only the first matching entry.
    activities.add(activity);
  }

  public void pop(Activity activity)
  {
    if (activity != null)
    {
      activities.remove(activity);
      activity.finish();
    } else
    {
      activities.remove(activity);
    }
  }

  private static class SingletonHolder
  {
    private static final ActivityStack instance = new ActivityStack();
  }

}
