/*
 * Text element with an optional icon placed left, right, above, below or centered relative to its
 * text. layoutText measures the icon, reserves room for it, sizes the content and records iconX,
 * iconY and the text's verticalOffset. layoutHeightChanged then adjusts iconX to the final width,
 * and paintText draws the icon and moves the text origin or borders past it. resolveStyle swaps in
 * a default icon and applyParentStyle restores the saved one.
 */
package unnamed;

import java.io.IOException;

public class IconItem extends TextElement {

  protected BitmapImage icon;
  private BitmapImage defaultIcon;
  /**
   * Icon displaced by defaultIcon during resolveStyle and put back by applyParentStyle.
   */
  private BitmapImage savedIcon;
  /**
   * Icon size from the last layout, including padLeft or padTop when padding was added next to
   * text.
   */
  protected int iconWidth;
  protected int iconHeight;
  /**
   * Icon offset from the content's top-left, set by layoutText.
   */
  protected int iconX;
  protected int iconY;
  // 4 = left, 8 = right, 16 = top, 32 = bottom, 3 = center
  protected int alignment = 4;
  /**
   * How far the text moves down when a left or right icon is taller than the text.
   */
  protected int verticalOffset;
  protected boolean iconVisible = true;

  public IconItem(String label, BitmapImage icon) {
    this(null, label, icon, null);
  }

  public IconItem(String label, BitmapImage icon, FieldMap attributes) {
    this(null, label, icon, attributes);
  }

  public IconItem(String label, String value, BitmapImage icon, FieldMap attributes) {
    super(label, value, 3, attributes);
    if (icon != null) {
      setIcon(icon);
    }
  }

  @Override
  protected String getTagName() {
    return "icon";
  }

  public void setIcon(BitmapImage icon) {
    setIconWithStyle(icon, null);
  }

  public void setIconWithStyle(BitmapImage icon, FieldMap attributes) {
    // Nothing happens when both the icon and the style are unchanged.
    if (icon != this.icon || (attributes != null && attributes != this.style)) {
      if (attributes != null) {
        setStyle(attributes);
      }
      this.icon = icon;
      // The comparison uses the size stored by the last layout; a null icon or an unchanged size
      // only repaints, and only while the item is shown.
      if (isAttached() && icon != null && (attributes != null
          || iconWidth != icon.getWidth() || iconHeight != icon.getHeight())) {
        // the style or the size of the icon changed,
        // we need to update the layout:
        requestLayout();
      } else if (isShown()) {
        // otherwise only the graphics need to be updated:
        repaint();
      }
    }
  }

  public void setIconUrl(String url) {
    try {
      BitmapImage eicon = StyleRegistry.loadResource(url, this, false);
      if (eicon != null) {
        eicon = IconCache.scaleIcon(eicon);
        setIcon(eicon);
      }
    } catch (IOException e) {
      // ignore
    }
  }

  @Override
  public void setStyle(FieldMap attributes) {
    // Style entry 7 picks the alignment: values 0 to 4 give left, right, top, bottom and center,
    // and any other value keeps the current alignment.
    Integer align = attributes.getInteger(7);
    if (align != null) {
      switch (align.intValue()) {
        case 0:
          alignment = 4;
          break;
        case 1:
          alignment = 8;
          break;
        case 2:
          alignment = 16;
          break;
        case 3:
          alignment = 32;
          break;
        case 4:
          alignment = 3;
          break;
      }
    }
    super.setStyle(attributes);
  }

  @Override
  public void applyAttributes(FieldMap attributes, boolean defaultStyle) {
    super.applyAttributes(attributes, defaultStyle);
  }

  @Override
  protected FieldMap resolveStyle(FieldMap style, int depth) {
    if (this.defaultIcon != null && this.icon != this.defaultIcon) {
      this.savedIcon = this.icon;
      this.setIcon(this.defaultIcon);
    }
    return super.resolveStyle(style, depth);
  }

  @Override
  protected void applyParentStyle(FieldMap style) {
    if (this.savedIcon != null) {
      setIcon(this.savedIcon);
    }
    super.applyParentStyle(style);
  }

  public void setAlignment(int imageAlign) {
    this.alignment = imageAlign;
    invalidate(false);
  }

  @Override
  protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
    if (this.icon == null) {
      if (this.iconVisible) {
        super.layoutText(firstLineWidth, availWidth, availHeight);
        this.verticalOffset = 0;
      } else {
        this.contentHeight = 0;
        this.contentWidth = 0;
      }
    } else {
      // set icon:
      int iconWidth = this.icon.getWidth();
      int iconHeight = this.icon.getHeight();
      this.iconWidth = iconWidth;
      this.iconHeight = iconHeight;

      int relLeft = 0;
      int relTop = 0;
      boolean hasText = this.getText() != null;

      if (this.alignment != 4 && this.alignment != 8) { // top/bottom/center alignment
        if (!this.iconVisible || !hasText) {
          this.contentHeight = 0;
          this.contentWidth = 0;
        } else {
          // add padding top:
          iconHeight += this.padTop;
          // Example: a 20-by-16 icon with padTop 4 over text measuring 100 by 12 gives content 100
          // wide and 12 + 20 = 32 high.
          this.iconHeight = iconHeight;
          super.layoutText(firstLineWidth, availWidth, availHeight);
        }
        // handle height:
        this.contentHeight += iconHeight;
        if (iconWidth > this.contentWidth) {
          this.contentWidth = iconWidth;
        }
        relTop = 0;
      } else { // left/right alignment
        if (!this.iconVisible || !hasText) {
          this.contentWidth = 0;
          this.contentHeight = iconHeight;
        } else {
          // add padding left:
          iconWidth += this.padLeft;
          this.iconWidth = iconWidth;
          // make room for the icon:
          firstLineWidth -= iconWidth;
          availWidth -= iconWidth;
          if (availWidth <= 0) {
            // If the icon would take all the width, the text gets the full width back;
            // firstLineWidth stays reduced.
            availWidth += iconWidth;
          }
          super.layoutText(firstLineWidth, availWidth, availHeight);
        }
        // vertical alignment of icon and text:
        if (iconHeight > this.contentHeight) {
          // Bits 0x30 of flags choose vertical alignment: 0x20 is bottom, 0 and 0x30 are centered,
          // and anything else is top. For a 30-high icon beside 12 px of text, centering gives
          // verticalOffset 9 and the content grows to 30.
          switch (this.flags & 0x30) {
            case 0x30:
            case 0: // default alignment
              this.verticalOffset = (iconHeight - this.contentHeight) / 2;
              break;
            case 0x20:
              this.verticalOffset = (iconHeight - this.contentHeight);
              break;
            default:
              this.verticalOffset = 0;
          }
          this.contentHeight = iconHeight;
          relTop = 0;
        } else if (this.contentHeight > iconHeight) {
          // the height of the label is bigger than of the icon:
          this.verticalOffset = 0;
          // Here the icon moves instead: text 40 high beside a 20-high icon, centered, gives
          // relTop 10.
          switch (this.flags & 0x30) {
            case 0x20:
              relTop = this.contentHeight - iconHeight;
              break;
            case 0x30:
            case 0: // default alignment
              relTop = (this.contentHeight - iconHeight) / 2;
              break;
            default:
              relTop = 0;
          }
        } else {
          this.verticalOffset = 0;
          relTop = 0;
        }
        if (this.expand && hasText) {
          this.contentWidth = firstLineWidth;
        }
        this.contentWidth += iconWidth;
      }

      if (!hasText || this.alignment != 8) {
        if (hasText && this.alignment == 4) {
          relLeft = 0;
        } else {
          // The icon is centered horizontally; for bottom alignment it goes under the text, so
          // content 32 high with a 20-high icon gives iconY 12.
          relLeft = (this.contentWidth - iconWidth) >> 1;
          if (this.alignment == 32) {
            relTop = this.contentHeight - iconHeight + relTop;
          }
        }
      } else {
        // iconWidth already contains padLeft, so adding padLeft again puts the icon's right edge
        // on the content's right edge: content 128 with a 24-wide icon plus pad 4 gives iconX 104.
        relLeft = this.contentWidth - iconWidth;
        // add padding left:
        relLeft += this.padLeft;
      }
      this.iconX = relLeft;
      this.iconY = relTop;
    }
  }

  @Override
  protected void layoutHeightChanged(int availTextWidth) {
    // With text beside the icon, only a right icon moves, to the right end of the final width;
    // otherwise the icon is recentered by half the extra width, so width 200 with content 100 adds
    // 50 to iconX.
    if (this.alignment != 16
        && this.alignment != 32
        && this.text != null) {
      if (this.alignment == 8) {
        this.iconX = availTextWidth - this.iconWidth;
      }
    } else {
      this.iconX += (availTextWidth - this.contentWidth) / 2;
    }
    super.layoutHeightChanged(availTextWidth);
  }

  @Override
  public void paintText(int x, int y, int leftBorder, int rightBorder, CanvasPainter g) {
    if (this.icon != null) {
      // 20: top-left anchor
      g.drawImage(this.icon, this.iconX + x, this.iconY + y, 20);
      // A left icon pushes the text and its left border right, a right icon pulls the right border
      // in, and a top icon moves the text below it; bottom and center leave the text origin as it
      // is.
      if (this.alignment == 4) {
        x += this.iconWidth;
        leftBorder += this.iconWidth;
        y += this.verticalOffset;
      } else if (this.alignment == 8) {
        rightBorder -= this.iconWidth;
        y += this.verticalOffset;
      } else if (this.alignment == 16) {
        y += this.iconHeight;
      }
    }

    // iconVisible suppresses only the text; the icon is still drawn.
    if (this.iconVisible) {
      super.paintText(x, y, leftBorder, rightBorder, g);
    }
  }
}
