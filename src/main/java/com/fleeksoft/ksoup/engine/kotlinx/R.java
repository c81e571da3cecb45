package com.fleeksoft.ksoup.engine.kotlinx;

public final class R {
	private R() {}
}
