/*
 * Holds the host names for logging and API endpoints as static mutable values with built-in
 * defaults. init reads the log, monitor and api hosts, and onActivityCreate reads the log,
 * realtime log and channel hosts, each at call time. A setter therefore only affects those calls
 * if it runs before them.
 */
package com.ss.android.essay.module_applog;

public class HostConfig {
  private static String apiHost = "api.host.example";
  private static String monitorHost = "monitor.host.example";
  private static String logHost = "log.host.example";
  private static String channelHost = "channel.host.example";
  private static String realtimeLogHost = "rtlog.host.example";

  public static void setApiHost(String apiHost) {
    HostConfig.apiHost = apiHost;
  }

  public static void setMonitorHost(String monitorHost) {
    HostConfig.monitorHost = monitorHost;
  }

  public static void setLogHost(String logHost) {
    HostConfig.logHost = logHost;
  }

  public static void setChannelHost(String channelHost) {
    HostConfig.channelHost = channelHost;
  }

  public static void setRealtimeLogHost(String realtimeLogHost) {
    HostConfig.realtimeLogHost = realtimeLogHost;
  }

  static String getApiHost() {
    return apiHost;
  }

  static String getMonitorHost() {
    return monitorHost;
  }

  static String getLogHost() {
    return logHost;
  }

  static String getChannelHost() {
    return channelHost;
  }

  static String getRealtimeLogHost() {
    return realtimeLogHost;
  }
}
