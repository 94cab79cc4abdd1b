package com.ss.android.huimai.project.download.fragment;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fixed line drawing for the pull-to-refresh header.
 */
public class PolygonSegments {

    /**
     * Builds the line segments drawn by the refresh header.
     *
     * @return segments as {startX, startY, endX, endY}, shifted so that the smallest
     * start coordinates become 0
     */
    public static ArrayList<float[]> buildSegments() {
        // Start point i pairs with end point i. The loop below runs over end and reads res by the
        // same index, so an extra end point throws; extra start points are ignored.
        List<Point> res = new ArrayList<>();
        res.add(new Point(240, 80));//1  A
        res.add(new Point(270, 80));// 2 B
        res.add(new Point(265, 103));// 3 C
        res.add(new Point(255, 65));// 4 D

        res.add(new Point(275, 80));// 5 E
        res.add(new Point(275, 80));// 6 F
        res.add(new Point(302, 80));// 7 G
        res.add(new Point(275, 107));// 8 H

        res.add(new Point(320, 70));// 9 I
        res.add(new Point(313, 80));// 10 J
        res.add(new Point(330, 63));// 11 K
        res.add(new Point(315, 87));//12 L

        res.add(new Point(330, 80));// 13 M
        res.add(new Point(315, 100));// 14 N
        res.add(new Point(330, 90));// 15 O
        res.add(new Point(315, 110));//16 P

        res.add(new Point(345, 65));// 17 Q
        res.add(new Point(357, 67));// 18 R
        res.add(new Point(363, 103));// 19 S
        res.add(new Point(375, 80));// 20 T

        res.add(new Point(375, 80));// 21 U
        res.add(new Point(425, 80));// 22 V
        res.add(new Point(380, 95));// 23 W
        res.add(new Point(400, 63));// 24 X

        //end point
        List<Point> end = new ArrayList<>();

        end.add(new Point(270, 80));// 1
        end.add(new Point(270, 110));// 2
        end.add(new Point(270, 110));// 3
        end.add(new Point(250, 110));// 4

        end.add(new Point(275, 107));// 5
        end.add(new Point(302, 80));// 6
        end.add(new Point(302, 107));// 7
        end.add(new Point(302, 107));// 8

        end.add(new Point(340, 70));// 9
        end.add(new Point(360, 80));// 10
        end.add(new Point(330, 80));// 11
        end.add(new Point(340, 87));// 12

        end.add(new Point(315, 100));// 13
        end.add(new Point(345, 98));// 14
        end.add(new Point(330, 120));// 15
        end.add(new Point(345, 108));//16

        end.add(new Point(360, 120));// 17
        end.add(new Point(363, 75));// 18
        end.add(new Point(345, 117));// 19
        end.add(new Point(380, 95));// 20

        end.add(new Point(425, 80));// 21
        end.add(new Point(420, 95));// 22
        end.add(new Point(420, 95));// 23
        end.add(new Point(400, 120));// 24

        List<float[]> segments = new ArrayList<>();

        // Offsets come from start points only; here they are x 240 and y 63, and no end point lies
        // below them, so no value goes negative.
        int startX = Integer.MAX_VALUE;
        int startY = Integer.MAX_VALUE;
        for (int i = 0; i < res.size(); i++) {
            startX = Math.min(res.get(i).x, startX);
            startY = Math.min(res.get(i).y, startY);
        }

        // Example: A (240,80) to (270,80) becomes {0, 17, 30, 17}.
        for (int i = 0; i < end.size(); i++) {
            segments.add(new float[]{
                    res.get(i).x - startX,
                    res.get(i).y - startY,
                    end.get(i).x - startX,
                    end.get(i).y - startY});
        }
        // The cast holds because segments is built as an ArrayList.
        return (ArrayList<float[]>) segments;
    }
}
