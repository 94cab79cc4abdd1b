/*
 * Builds a form-urlencoded string from name/value pairs. Each name and value is percent-encoded
 * through URLEncoder in the given charset, and the pairs are joined as name=value with ampersands.
 * A null value leaves nothing after the equals sign, so a pair (q, null) gives "q=".
 */
package com.ss.android.http.legacy.client.utils;

import com.ss.android.http.legacy.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FormEncoder {
  public static String encodeForm(final List <? extends NameValuePair> parameters,
      final String charset) {
    final StringBuilder result = new StringBuilder();
    for (final NameValuePair parameter : parameters) {
      final String encodedName = FormEncoder.encodeValue(parameter.getName(), charset);
      final String value = parameter.getValue();
      final String encodedValue = value != null ? FormEncoder.encodeValue(value, charset) : "";
      // The separator goes before every pair but the first, so an empty list returns an empty
      // string.
      if (result.length() > 0) {
        result.append("&");
      }
      result.append(encodedName);
      result.append("=");
      result.append(encodedValue);
    }
    return result.toString();
  }

  private static String encodeValue(final String value, final String charset) {
    try {
        // A null charset falls back to ISO-8859-1, and the marker "null_encoding" skips encoding
        // so the text passes through unchanged.
        if (charset == null) {
            return URLEncoder.encode(value, "ISO-8859-1");
        } else if (charset.equals("null_encoding")) {
            return value;
        }

        return URLEncoder.encode(value, charset);
    } catch (final UnsupportedEncodingException problem) {
      // Wraps the checked exception so that an unknown charset name reaches callers as an
      // unchecked IllegalArgumentException.
      throw new IllegalArgumentException(problem);
    }
  }
}
