package com.ss.android.socialbase.permission;

public final class R {
   public static final class string {
      public static final int app_name = 2131230773;
      public static final int cancel;
      public static final int ok;
      public static final int permissions_calendar;
      public static final int permissions_call;
      public static final int permissions_call_log;
      public static final int permissions_camera;
      public static final int permissions_contract;
      public static final int permissions_dialog_info_message = 2131230992;
      public static final int permissions_dialog_neverask_message;
      public static final int permissions_dialog_title;
      public static final int permissions_external_storage;
      public static final int permissions_location;
      public static final int permissions_read_phone_status;
      public static final int permissions_record_audio;
      public static final int permissions_sensors;
      public static final int permissions_sms;
      public static final int setting;

      static {
         cancel = 2131230787;
         ok = 2131230980;
         permissions_calendar = 2131230987;
         permissions_call = 2131230988;
         permissions_call_log = 2131230989;
         permissions_camera = 2131230990;
         permissions_contract = 2131230991;
         permissions_dialog_neverask_message = 2131230993;
         permissions_dialog_title = 2131230994;
         permissions_external_storage = 2131230995;
         permissions_location = 2131230996;
         permissions_read_phone_status = 2131230997;
         permissions_record_audio = 2131230998;
         permissions_sensors = 2131230999;
         permissions_sms = 2131231000;
         setting = 2131231006;
      }
   }
}
