/*
 * Link annotation carrying a non-null url and an optional style; equals compares urls by equals
 * and styles by Intrinsics.areEqual, so two null styles match.
 */
package unnamed;

public final class LinkUrlAnnotation extends LinkAnnotation {
   public final String url;
   public final LinkStyle linkStyle;

   public LinkUrlAnnotation(String url, LinkStyle linkStyle) {
      super();
      this.url = url;
      this.linkStyle = linkStyle;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof LinkUrlAnnotation) {
            LinkUrlAnnotation otherLink = (LinkUrlAnnotation)other;
            if(this.url.equals(otherLink.url) && Intrinsics.areEqual(this.linkStyle, otherLink.linkStyle)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int urlHash = this.url.hashCode();
      LinkStyle style = this.linkStyle;
      // Mixes the same two fields equals compares, counting a null style as 0, so equal
      // annotations always hash alike; toString shows only the url.
      return (urlHash * 31 + (style != null?style.hashCode():0)) * 31;
   }

   @Override
   public String toString() {
      return StringUtils.concat("LinkAnnotation.Url(url=", this.url, ")");
   }
}
