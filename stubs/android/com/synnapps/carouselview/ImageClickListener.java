/* Stand-in for the CarouselView library, which no registry serves: a tap on the current page. */
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
