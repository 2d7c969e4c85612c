package com.github.calvevia.flinglayout;

public final class R {
  private R() {}

  public static final class attr {
    public static final int fl_isDismissEnabled = 0x7f040164;
    public static final int fl_isDragEnabled = 0x7f040165;
    public static final int font = 0x7f040167;
    public static final int fontProviderAuthority = 0x7f040169;
    public static final int fontProviderCerts = 0x7f04016a;
    public static final int fontProviderFetchStrategy = 0x7f04016b;
    public static final int fontProviderFetchTimeout = 0x7f04016c;
    public static final int fontProviderPackage = 0x7f04016d;
    public static final int fontProviderQuery = 0x7f04016e;
    public static final int fontStyle = 0x7f04016f;
    public static final int fontWeight = 0x7f040171;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f060084;
    public static final int notification_icon_bg_color = 0x7f060085;
    public static final int ripple_material_light = 0x7f060094;
    public static final int secondary_text_default_material_light = 0x7f060096;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07004e;
    public static final int compat_button_inset_vertical_material = 0x7f07004f;
    public static final int compat_button_padding_horizontal_material = 0x7f070050;
    public static final int compat_button_padding_vertical_material = 0x7f070051;
    public static final int compat_control_corner_material = 0x7f070052;
    public static final int notification_action_icon_size = 0x7f0700c0;
    public static final int notification_action_text_size = 0x7f0700c1;
    public static final int notification_big_circle_margin = 0x7f0700c2;
    public static final int notification_content_margin_start = 0x7f0700c3;
    public static final int notification_large_icon_height = 0x7f0700c4;
    public static final int notification_large_icon_width = 0x7f0700c5;
    public static final int notification_main_column_padding_top = 0x7f0700c6;
    public static final int notification_media_narrow_margin = 0x7f0700c7;
    public static final int notification_right_icon_size = 0x7f0700c8;
    public static final int notification_right_side_padding_top = 0x7f0700c9;
    public static final int notification_small_icon_background_padding = 0x7f0700ca;
    public static final int notification_small_icon_size_as_large = 0x7f0700cb;
    public static final int notification_subtext_size = 0x7f0700cc;
    public static final int notification_top_pad = 0x7f0700cd;
    public static final int notification_top_pad_large_text = 0x7f0700ce;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f0800d3;
    public static final int notification_bg = 0x7f0800d4;
    public static final int notification_bg_low = 0x7f0800d5;
    public static final int notification_bg_low_normal = 0x7f0800d6;
    public static final int notification_bg_low_pressed = 0x7f0800d7;
    public static final int notification_bg_normal = 0x7f0800d8;
    public static final int notification_bg_normal_pressed = 0x7f0800d9;
    public static final int notification_icon_background = 0x7f0800da;
    public static final int notification_template_icon_bg = 0x7f0800db;
    public static final int notification_template_icon_low_bg = 0x7f0800dc;
    public static final int notification_tile_bg = 0x7f0800dd;
    public static final int notify_panel_notification_icon_bg = 0x7f0800de;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f0a000f;
    public static final int action_divider = 0x7f0a0011;
    public static final int action_image = 0x7f0a0013;
    public static final int action_text = 0x7f0a0019;
    public static final int actions = 0x7f0a001b;
    public static final int async = 0x7f0a0024;
    public static final int blocking = 0x7f0a0029;
    public static final int chronometer = 0x7f0a0060;
    public static final int forever = 0x7f0a00bd;
    public static final int icon = 0x7f0a00ca;
    public static final int icon_group = 0x7f0a00cb;
    public static final int info = 0x7f0a00e0;
    public static final int italic = 0x7f0a00e2;
    public static final int line1 = 0x7f0a00f7;
    public static final int line3 = 0x7f0a00f8;
    public static final int normal = 0x7f0a013a;
    public static final int notification_background = 0x7f0a013b;
    public static final int notification_main_column = 0x7f0a013c;
    public static final int notification_main_column_container = 0x7f0a013d;
    public static final int right_icon = 0x7f0a0176;
    public static final int right_side = 0x7f0a0177;
    public static final int text = 0x7f0a01c1;
    public static final int text2 = 0x7f0a01c2;
    public static final int time = 0x7f0a01d2;
    public static final int title = 0x7f0a01d3;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0b000f;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0d007a;
    public static final int notification_action_tombstone = 0x7f0d007b;
    public static final int notification_template_custom_big = 0x7f0d0082;
    public static final int notification_template_icon_group = 0x7f0d0083;
    public static final int notification_template_part_chronometer = 0x7f0d0087;
    public static final int notification_template_part_time = 0x7f0d0088;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f110027;
    public static final int status_bar_notification_info_overflow = 0x7f110059;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f12017f;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f120180;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120182;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f120185;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f120187;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f12022e;
    public static final int Widget_Compat_NotificationActionText = 0x7f12022f;

    private style() {}
  }

  public static final class styleable {
    public static final int[] FlingLayout = { 0x7f040164, 0x7f040165 };
    public static final int FlingLayout_fl_isDismissEnabled = 0;
    public static final int FlingLayout_fl_isDragEnabled = 1;
    public static final int[] FontFamily = {
      0x7f040169, 0x7f04016a, 0x7f04016b, 0x7f04016c,
      0x7f04016d, 0x7f04016e
    };
    public static final int[] FontFamilyFont = {
      0x1010532, 0x1010533, 0x101053f, 0x101056f,
      0x1010570, 0x7f040167, 0x7f04016f, 0x7f040170,
      0x7f040171, 0x7f040365
    };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;

    private styleable() {}
  }
}
