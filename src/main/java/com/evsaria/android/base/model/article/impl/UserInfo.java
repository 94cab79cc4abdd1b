/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.evsaria.android.base.model.article.impl;

import java.io.Serializable;

public class UserInfo implements Serializable
{
}
