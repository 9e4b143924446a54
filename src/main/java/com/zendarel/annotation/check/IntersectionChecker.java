/*
 * Hides unfinished strokes that the user's pointer path crosses. check throttles incoming points
 * and posts work to one background HandlerThread. That thread tests the segment from the last
 * checked point to the new one against each pair of neighbouring nodes of every unfinished stroke
 * in StrokeRegistry. On a hit it hides that stroke and, through ThreadUtils.execute, turns off the
 * view's selection. lastPoint is read and written by both the calling thread and the handler
 * thread.
 */
package com.zendarel.annotation.check;

import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;

import com.zendarel.registry.StrokeRegistry;
import com.zendarel.stroke.PathStroke;
import com.zendarel.stroke.StrokeNode;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.annotationview.AnnotationView;

import java.util.ArrayList;

/**
 * 监听轨迹穿插
 */
public class IntersectionChecker {
    private AnnotationView view;
    private float threshold=DensityUtils.dp(5);
    private PointF lastPoint;
    private HandlerThread checkThread;
    private Handler handler;

    public IntersectionChecker(AnnotationView view) {
        startThread();
        this.view=view;
    }

    private void startThread() {
        if (checkThread == null) {
            checkThread = new HandlerThread("check_thread");
            checkThread.start();
            handler = new Handler(checkThread.getLooper());
        }
    }

    /**
     * A point within threshold of lastPoint on both axes is not checked. A point with a negative
     * coordinate returns before anything is posted, including the finish reset. The reset is
     * posted after any check, so the queue runs that check before lastPoint is cleared.
     */
    public void check(PointF userPoint,boolean finish){
        if(userPoint.x < 0 || userPoint.y < 0){
            return ;
        }
        if(lastPoint==null){
            lastPoint=userPoint;
            scheduleCheck(userPoint);
        }else {
            if(Math.abs(userPoint.x-lastPoint.x)>threshold || Math.abs(userPoint.y-lastPoint.y)>threshold){
                scheduleCheck(userPoint);
            }
        }
        handler.post(() -> resetLastPoint(finish));

    }

    private void resetLastPoint(boolean finish) {
        if(finish){
            lastPoint=null;
        }
    }

    private void scheduleCheck(PointF userPoint) {
        handler.post(() -> checkIntersections(userPoint));
    }

    /**
     * With no previous point, the segment has zero length; a one-node stroke is likewise tested as
     * a zero-length segment. The loop returns at the first hit and leaves lastPoint unchanged;
     * when nothing is hit, lastPoint advances to this point.
     */
    private void checkIntersections(PointF userPoint) {
        if(lastPoint==null){
            lastPoint=userPoint;
        }
        for(int i=0;i<StrokeRegistry.strokes.size();i++){
            PathStroke ps=StrokeRegistry.strokes.get(i);
            if(ps.isFinished())continue;
            ArrayList<StrokeNode> list=ps.getNodes();
            if(list.size()>1){
                for(int j=0;j<list.size()-1;j++){
                    if(segmentsIntersect(userPoint,lastPoint,list.get(j).getPoint(),list.get(j+1).getPoint())){
                        StrokeRegistry.strokes.get(i).setHidden(true);
                        ThreadUtils.execute(()->hideOnHit());
                        return ;
                    }
                }
            }else if(list.size()==1){
                if(segmentsIntersect(userPoint,lastPoint,list.get(0).getPoint(),list.get(0).getPoint())) {
                    StrokeRegistry.strokes.get(i).setHidden(true);
                    ThreadUtils.execute(()->hideAfterHit());
                    return ;
                }
            }
        }
        lastPoint=userPoint;
    }

    private void hideOnHit(){
        view.setSelectionActive(false);
    }

    private void hideAfterHit(){
        view.setSelectionActive(false);
    }

    /**
     * This is the z part of the 2D cross product; its sign tells which side of p2 the vector p1
     * lies on.
     */
    private double crossProduct(PointF p1,PointF p2){
        return p1.x*p2.y-p1.y*p2.x;
    }

    private PointF subtractPoints(PointF p1,PointF p2){
        return new PointF(p1.x-p2.x,p1.y-p2.y);
    }

    /**
     * The straddle test requires each segment's ends to lie on opposite sides of, or on, the other
     * segment's line. Products of zero count as hits, so touching ends and collinear overlaps
     * return true. For (0,0)-(2,2) against (0,2)-(2,0), both products are -16.
     */
    private boolean segmentsIntersect(PointF p1, PointF p2, PointF p3, PointF p4) {
    // 快速排斥实验
    if (Math.min(p1.y, p2.y) > Math.max(p3.y, p4.y) ||
            Math.max(p1.y, p2.y) < Math.min(p3.y, p4.y) ||
            Math.min(p1.x, p2.x) > Math.max(p3.x, p4.x) ||
            Math.max(p1.x, p2.x) < Math.min(p3.x, p4.x)) {
        return false;
    }

    // 跨立实验
    double cross1 = crossProduct(subtractPoints(p1, p4), subtractPoints(p3, p4));
    double cross2 = crossProduct(subtractPoints(p2, p4), subtractPoints(p3, p4));
    double cross3 = crossProduct(subtractPoints(p4, p1), subtractPoints(p2, p1));
    double cross4 = crossProduct(subtractPoints(p3, p1), subtractPoints(p2, p1));

    return (cross1 * cross2 <= 0) && (cross3 * cross4 <= 0);
}
}
