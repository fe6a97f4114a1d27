package com.mivorio.dev337735.app650937;

import android.support.v4.content.FileProvider;

/**
 * Declared so the manifest can name a provider class in this package.
 */
public class FileProviderWrapper extends FileProvider
{
	// wrapper around the Android support FileProvider
}
