/*
 * Holds up to four strings, ranked primary to quaternary, as a plain mutable bundle; each setter
 * replaces one field and each getter returns it, with null until set.
 */
package com.evsaria.android.base.model;

public class TextBundle
{
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;

    public String getPrimaryText()
    {
        return primaryText;
    }

    /**
     * Stores the argument as given; null and empty strings are kept without any check.
     */
    public void setPrimaryText(String primatyText)
    {
        this.primaryText = primatyText;
    }

    public String getSecondaryText()
    {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText)
    {
        this.secondaryText = secondaryText;
    }

    public String getTertiaryText()
    {
        return tertiaryText;
    }

    public void setTertiaryText(String tertiaryText)
    {
        this.tertiaryText = tertiaryText;
    }

    public String getQuaternaryText()
    {
        return quaternaryText;
    }

    public void setQuaternaryText(String quaternaryText)
    {
        this.quaternaryText = quaternaryText;
    }
}
