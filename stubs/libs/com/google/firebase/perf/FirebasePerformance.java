package com.google.firebase.perf;

/**
 * Stand-in for Firebase Performance Monitoring (not served by any registry): only the collection
 * switch the app sets. It keeps the state in memory; nothing is collected or sent.
 */
public class FirebasePerformance {
  private static final FirebasePerformance INSTANCE = new FirebasePerformance();

  private volatile boolean performanceCollectionEnabled = true;

  public static FirebasePerformance getInstance() {
    return INSTANCE;
  }

  public void setPerformanceCollectionEnabled(boolean enable) {
    performanceCollectionEnabled = enable;
  }

  public boolean isPerformanceCollectionEnabled() {
    return performanceCollectionEnabled;
  }
}
