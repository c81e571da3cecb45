package za.org.alromex.anyhockey;

public final class R {

	public static final class array {

		public static int com_google_android_gms_fonts_certs = 2130771968;

		public static int com_google_android_gms_fonts_certs_dev = 2130771969;

		public static int com_google_android_gms_fonts_certs_prod = 2130771970;

		private array() {
		}
	}

	public static final class color {

		public static int yellow_2 = 2131165184;

		private color() {
		}
	}

	public static final class drawable {

		public static int app_icon_background = 2131034113;

		public static int mything = 2131034114;

		private drawable() {
		}
	}

	public static final class mipmap {

		public static int app_icon = 2131296256;

		public static int app_icon_foreground = 2131296257;

		public static int app_icon_round = 2131296258;

		private mipmap() {
		}
	}

	public static final class string {

		public static int API_KEY = 2131427328;

		public static int XSYTE_API_URL = 2131427329;

		public static int app_name = 2131427331;

		public static int com_google_firebase_crashlytics_mapping_file_id = 2131427341;

		public static int gcm_defaultSenderId = 2131427364;

		public static int google_api_key = 2131427365;

		public static int google_app_id = 2131427366;

		public static int google_crash_reporting_api_key = 2131427367;

		public static int google_storage_bucket = 2131427368;

		public static int project_id = 2131427430;

		private string() {
		}
	}

	public static final class style {

		public static int Theme_AnyHockey = 2131492874;

		private style() {
		}
	}

	public static final class xml {

		public static int backup_rules = 2131623936;

		public static int data_extraction_rules = 2131623937;

		private xml() {
		}
	}

	private R() {
	}
}
