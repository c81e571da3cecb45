package com.fleeksoft.ksoup.network;

public final class R {
	private R() {}
}
