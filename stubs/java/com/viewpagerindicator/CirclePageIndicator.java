/*
 * Unlike the library's CirclePageIndicator, this one reads no XML attributes, so radius stays 0
 * until setRadius is called. Its onPageScrolled is empty, so the filled circle jumps on selection
 * instead of sliding during a drag.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A working replacement of the outside page indicator widget, written from its callers: one circle
 * per page of the ViewPager, the current one filled, and each page change handed to the PageNumEvent.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	public interface PageNumEvent {
		void onPagerSelectedPage(int pageNum);
	}

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private PageNumEvent pageNumEvent;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setActivity(PageNumEvent pageNumEvent) {
		this.pageNumEvent = pageNumEvent;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float gap = radius * 3, y = getHeight() / 2f;
		float x = getWidth() / 2f - gap * (count - 1) / 2;
		for (int i = 0; i < count; i++, x += gap) {
			canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : pagePaint);
			canvas.drawCircle(x, y, radius, strokePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (pageNumEvent != null) {
			pageNumEvent.onPagerSelectedPage(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
