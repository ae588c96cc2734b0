/*
 * Node element describing a text with its style, font family resolver, overflow, soft wrap and
 * line limits. create builds a fresh TextNode from these values. update compares them with an
 * existing node, copies any changed values in, rebuilds the node's layout input when the text or a
 * layout-affecting value changed, and, only when the node is attached, requests the matching
 * invalidations. equals and hashCode cover the same seven fields.
 */
package unnamed;

public final class TextElement extends NodeElement {
    public final String text;
    public final TextStyle style;
    public final FontFamilyResolver fontFamilyResolver;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;

    public TextElement(String text, TextStyle textStyle, FontFamilyResolver resourceFontResolver, int overflow, boolean softWrap, int maxLines, int minLines) {
        this.text = text;
        this.style = textStyle;
        this.fontFamilyResolver = resourceFontResolver;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
    }

    @Override
    public final NodeChain create() {
        TextNode textNode = new TextNode();
        textNode.text = this.text;
        textNode.style = this.style;
        textNode.fontFamilyResolver = this.fontFamilyResolver;
        textNode.overflow = this.overflow;
        textNode.softWrap = this.softWrap;
        textNode.maxLines = this.maxLines;
        textNode.minLines = this.minLines;
        return textNode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextElement)) {
            return false;
        }
        TextElement textElement = (TextElement) o;
        return ObjectsUtils.equal(this.text, textElement.text) && ObjectsUtils.equal(this.style, textElement.style) && ObjectsUtils.equal(this.fontFamilyResolver, textElement.fontFamilyResolver) && this.overflow == textElement.overflow && this.softWrap == textElement.softWrap && this.maxLines == textElement.maxLines && this.minLines == textElement.minLines;
    }

    @Override
    public final void update(NodeChain node) {
        // Non-null when only the draw style changed and a redraw is needed
        TextStyle drawStyleChange;
        TextNode textNode = (TextNode) node;

        textNode.getClass();
        boolean textEqual = ObjectsUtils.equal(textNode.text, this.text);
        TextStyle oldStyle = textNode.style;
        TextStyle newStyle = this.style;
        boolean relayout = true;
        // Keeps the new style as a draw change only when its span draw attributes differ;
        // differences that affect layout are checked separately below.
        if (newStyle != oldStyle) {
            drawStyleChange = !newStyle.spanStyle.hasSameDrawStyle(oldStyle.spanStyle) ? newStyle : null;
        } else {
            newStyle.getClass();
            drawStyleChange = null;
        }

        if (!textEqual) {
            textNode.text = this.text;
            // Clearing the cached layout result makes it be rebuilt for the new text.
            textNode.layoutResultCache = null;
        }

        // Compared before the assignment below, which replaces the old style.
        boolean layoutChanged = !textNode.style.hasSameLayout(newStyle);
        textNode.style = newStyle;

        // Min lines, max lines, soft wrap and font resolver changes each count as layout changes.
        if (textNode.minLines != this.minLines) {
            textNode.minLines = this.minLines;
            layoutChanged = true;
        }

        if (textNode.maxLines != this.maxLines) {
            textNode.maxLines = this.maxLines;
            layoutChanged = true;
        }

        if (textNode.softWrap != this.softWrap) {
            textNode.softWrap = this.softWrap;
            layoutChanged = true;
        }

        if (!ObjectsUtils.equal(textNode.fontFamilyResolver, this.fontFamilyResolver)) {
            textNode.fontFamilyResolver = this.fontFamilyResolver;
            layoutChanged = true;
        }

        // A change in overflow alone forces relayout; otherwise relayout follows layoutChanged, so
        // a change in maxLines only sets layoutChanged and relayout ends up true.
        if (textNode.overflow != this.overflow) {
            textNode.overflow = this.overflow;
        } else {
            relayout = layoutChanged;
        }

        if (!textEqual || relayout) {
            // Refills the layout input from the updated node fields and clears every cached
            // layout, intrinsic and size, so the next measure starts from the new values.
            TextLayoutInput layoutInput = textNode.obtainLayoutInput();
            String currentText = textNode.text;
            TextStyle currentStyle = textNode.style;
            FontFamilyResolver fontFamilyResolver = textNode.fontFamilyResolver;
            int currentOverflow = textNode.overflow;
            boolean currentSoftWrap = textNode.softWrap;
            int currentMaxLines = textNode.maxLines;
            int currentMinLines = textNode.minLines;

            layoutInput.text = currentText;
            layoutInput.style = currentStyle;
            layoutInput.fontFamilyResolver = fontFamilyResolver;
            layoutInput.overflow = currentOverflow;
            layoutInput.softWrap = currentSoftWrap;
            layoutInput.maxLines = currentMaxLines;
            layoutInput.minLines = currentMinLines;
            layoutInput.flags = (layoutInput.flags << 2) | 2;
            layoutInput.cachedLayout = null;
            layoutInput.lastLayout = null;
            layoutInput.lastIntrinsics = null;
            layoutInput.lastWidth = -1;
            layoutInput.lastHeight = -1;
            // Last constraints are reset to all zero and the last width and height to -1, leaving
            // no previous measurement in the input.
            layoutInput.lastConstraints = SizeConstraints.fixed(0, 0, 0, 0);
            layoutInput.lastTimestamp = 0L;
            layoutInput.hasLastResult = false;
        }

        // Invalidations are requested only for attached nodes; a detached node just keeps the
        // updated values.
        if (textNode.isAttached) {
            // A text change, or a draw-style change while a layout cache exists, invalidates the
            // node through BitmapUtils.
            if (!textEqual || (drawStyleChange != null && textNode.layoutCache != null)) {
                BitmapUtils.invalidateNode(textNode);
            }
            // Relayout invalidates both measurement and drawing.
            if (!textEqual || relayout) {
                MathHelper.invalidateMeasurements(textNode);
                MathHelper.invalidateDraw(textNode);
            }
            // A draw-only style change still triggers a redraw even when no relayout happened.
            if (drawStyleChange != null) {
                MathHelper.invalidateDraw(textNode);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds text, style, font resolver, overflow, soft wrap, max lines and min lines with
        // multiplier 31, the same fields that equals compares.
        return ((HashUtils.combineBoolean(HashUtils.combineInt(this.overflow, (this.fontFamilyResolver.hashCode() + StringFormatter.combineHash(this.style, this.text.hashCode() * 31, 31)) * 31, 31), 31, this.softWrap) + this.maxLines) * 31 + this.minLines) * 31;
    }
}
