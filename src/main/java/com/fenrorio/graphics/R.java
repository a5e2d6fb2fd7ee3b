package com.fenrorio.graphics;

public final class R {

	public static final class string {
		public static final int app_name = 0x7f070041;
	}

	public static final class drawable {
		public static final int default_bank = 0x7f02009d;
		public static final int default_card = 0x7f02009e;
	}

}
