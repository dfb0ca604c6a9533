package com.shockwave.pdfium;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f0401dd;

    public static final int fontProviderAuthority = 0x7f0401df;

    public static final int fontProviderCerts = 0x7f0401e0;

    public static final int fontProviderFetchStrategy = 0x7f0401e1;

    public static final int fontProviderFetchTimeout = 0x7f0401e2;

    public static final int fontProviderPackage = 0x7f0401e3;

    public static final int fontProviderQuery = 0x7f0401e4;

    public static final int fontStyle = 0x7f0401e6;

    public static final int fontWeight = 0x7f0401e8;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f060362;

    public static final int notification_icon_bg_color = 0x7f060363;

    public static final int notification_material_background_media_default_color = 0x7f060364;

    public static final int primary_text_default_material_dark = 0x7f060369;

    public static final int ripple_material_light = 0x7f06036e;

    public static final int secondary_text_default_material_dark = 0x7f06036f;

    public static final int secondary_text_default_material_light = 0x7f060370;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07005a;

    public static final int compat_button_inset_vertical_material = 0x7f07005b;

    public static final int compat_button_padding_horizontal_material = 0x7f07005c;

    public static final int compat_button_padding_vertical_material = 0x7f07005d;

    public static final int compat_control_corner_material = 0x7f07005e;

    public static final int notification_action_icon_size = 0x7f070314;

    public static final int notification_action_text_size = 0x7f070315;

    public static final int notification_big_circle_margin = 0x7f070316;

    public static final int notification_content_margin_start = 0x7f070317;

    public static final int notification_large_icon_height = 0x7f070318;

    public static final int notification_large_icon_width = 0x7f070319;

    public static final int notification_main_column_padding_top = 0x7f07031a;

    public static final int notification_media_narrow_margin = 0x7f07031b;

    public static final int notification_right_icon_size = 0x7f07031c;

    public static final int notification_right_side_padding_top = 0x7f07031d;

    public static final int notification_small_icon_background_padding = 0x7f07031e;

    public static final int notification_small_icon_size_as_large = 0x7f07031f;

    public static final int notification_subtext_size = 0x7f070320;

    public static final int notification_top_pad = 0x7f070321;

    public static final int notification_top_pad_large_text = 0x7f070322;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f08011d;

    public static final int notification_bg = 0x7f08011e;

    public static final int notification_bg_low = 0x7f08011f;

    public static final int notification_bg_low_normal = 0x7f080120;

    public static final int notification_bg_low_pressed = 0x7f080121;

    public static final int notification_bg_normal = 0x7f080122;

    public static final int notification_bg_normal_pressed = 0x7f080123;

    public static final int notification_icon_background = 0x7f080124;

    public static final int notification_template_icon_bg = 0x7f080125;

    public static final int notification_template_icon_low_bg = 0x7f080126;

    public static final int notification_tile_bg = 0x7f080127;

    public static final int notify_panel_notification_icon_bg = 0x7f080128;

    private drawable() {}
  }

  public static final class id {
    public static final int action0 = 0x7f090034;

    public static final int action_container = 0x7f09003c;

    public static final int action_divider = 0x7f09003e;

    public static final int action_image = 0x7f09003f;

    public static final int action_text = 0x7f090045;

    public static final int actions = 0x7f090046;

    public static final int async = 0x7f090052;

    public static final int blocking = 0x7f09005b;

    public static final int cancel_action = 0x7f09006e;

    public static final int chronometer = 0x7f090080;

    public static final int end_padder = 0x7f09011a;

    public static final int forever = 0x7f090131;

    public static final int icon = 0x7f090141;

    public static final int icon_group = 0x7f090142;

    public static final int info = 0x7f090149;

    public static final int italic = 0x7f09014c;

    public static final int line1 = 0x7f09016d;

    public static final int line3 = 0x7f09016e;

    public static final int media_actions = 0x7f0901b4;

    public static final int normal = 0x7f0901e3;

    public static final int notification_background = 0x7f0901e4;

    public static final int notification_main_column = 0x7f0901e5;

    public static final int notification_main_column_container = 0x7f0901e6;

    public static final int right_icon = 0x7f09020a;

    public static final int right_side = 0x7f09020b;

    public static final int status_bar_latest_event_content = 0x7f09026d;

    public static final int text = 0x7f090296;

    public static final int text2 = 0x7f090297;

    public static final int time = 0x7f0902ad;

    public static final int title = 0x7f0902ae;

    private id() {}
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f0a0004;

    public static final int status_bar_notification_info_maxnum = 0x7f0a0042;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0c00a3;

    public static final int notification_action_tombstone = 0x7f0c00a4;

    public static final int notification_media_action = 0x7f0c00a5;

    public static final int notification_media_cancel_action = 0x7f0c00a6;

    public static final int notification_template_big_media = 0x7f0c00a7;

    public static final int notification_template_big_media_custom = 0x7f0c00a8;

    public static final int notification_template_big_media_narrow = 0x7f0c00a9;

    public static final int notification_template_big_media_narrow_custom = 0x7f0c00aa;

    public static final int notification_template_custom_big = 0x7f0c00ab;

    public static final int notification_template_icon_group = 0x7f0c00ac;

    public static final int notification_template_lines_media = 0x7f0c00ad;

    public static final int notification_template_media = 0x7f0c00ae;

    public static final int notification_template_media_custom = 0x7f0c00af;

    public static final int notification_template_part_chronometer = 0x7f0c00b0;

    public static final int notification_template_part_time = 0x7f0c00b1;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f120307;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f1301be;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f1301bf;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1301c0;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1301c1;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1301c2;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f1301c3;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f1301c4;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1301c5;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f1301c6;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1301c7;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f13032d;

    public static final int Widget_Compat_NotificationActionText = 0x7f13032e;

    private style() {}
  }

  public static final class styleable {
    public static final int FontFamilyFont_android_font = 0x00000000;

    public static final int FontFamilyFont_android_fontStyle = 0x00000002;

    public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;

    public static final int FontFamilyFont_android_fontWeight = 0x00000001;

    public static final int FontFamilyFont_android_ttcIndex = 0x00000003;

    public static final int FontFamilyFont_font = 0x00000005;

    public static final int FontFamilyFont_fontStyle = 0x00000006;

    public static final int FontFamilyFont_fontVariationSettings = 0x00000007;

    public static final int FontFamilyFont_fontWeight = 0x00000008;

    public static final int FontFamilyFont_ttcIndex = 0x00000009;

    public static final int FontFamily_fontProviderAuthority = 0x00000000;

    public static final int FontFamily_fontProviderCerts = 0x00000001;

    public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;

    public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;

    public static final int FontFamily_fontProviderPackage = 0x00000004;

    public static final int FontFamily_fontProviderQuery = 0x00000005;

    public static final int FontFamily_fontProviderSystemFontFamily = 0x00000006;

    public static final int[] FontFamily = {
      0x7f0401df, 0x7f0401e0, 0x7f0401e1, 0x7f0401e2,
      0x7f0401e3, 0x7f0401e4, 0x7f0401e5
    };

    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f0401dd, 0x7f0401e6, 0x7f0401e7,
      0x7f0401e8, 0x7f04045f
    };

    private styleable() {}
  }
}
