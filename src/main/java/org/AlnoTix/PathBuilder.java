/*
 * Rewrites the point list into a back-and-forth sweep built from its first four points A, B, C and
 * D. Rows run along the A→B direction and are extended by maxDistance past both ends. Each next
 * row is shifted by stepSize along B→C until a row passes C, and D is appended last. Every
 * generated point carries lineAlpha in speed and lineWidth in altitude. addPoint and setPoint set
 * loiterTime 0xffff on whichever point is first.
 */
package org.AlnoTix;

import java.util.Vector;

public final class PathBuilder
{
	/**
	 * Input to buildPath and replaced by its output; getPoint casts elements, so only PathPoint
	 * objects belong here.
	 */
	public Vector points = new Vector();
	public Vector extraPoints = new Vector();
	
	int stepSize =5;
	int maxDistance = 100;
	int lineWidth = 100;
	int lineAlpha = 90;
	
	/**
	 * Returns 0 and changes nothing when fewer than four points exist, otherwise 1. Only the first
	 * four points are read, and objects a and d are modified and reused as the first and last
	 * output points.
	 */
	public final int buildPath(int stepSize, int maxDistance, int lineWidth, int lineAlpha)
	{
		if(this.points.size() < 4) return 0;
		
		this.stepSize = stepSize;
		this.maxDistance = maxDistance;
		this.lineWidth = lineWidth;
		this.lineAlpha = lineAlpha;
		
		PathPoint a, b, c, d;
		a = this.getPoint(0);
		b = this.getPoint(1);
		c = this.getPoint(2);
		d = this.getPoint(3);
		
		float ax, ay, bx, by, cx, cy, dx, dy;
		int ss, md;

		// From here x holds latitude and y holds longitude.
		ay = a.longitude; ax = a.latitude;
		by = b.longitude; bx = b.latitude;
		cy = c.longitude; cx = c.latitude;
		dy = d.longitude; dx = d.latitude;
		
		ss = this.stepSize; // distance between lines
		md = this.maxDistance; // maxDistance for line

		// Slot n of these parallel arrays is one generated point: coordinates in zpx/zpy, type in
		// zpt.
		double[] zpx = new double[256];
		double[] zpy = new double[256];
		int [] zpt = new int[256];
		
		
		// A,B,C,D -> 1234
		zpx[0] = ax; zpy[0] = ay;
		zpx[1] = ax; zpy[1] = ay;
		zpx[2] = bx; zpy[2] = by;
		zpx[3] = cx; zpy[3] = cy;
		zpx[4] = dx; zpy[4] = dy;
		
		double d1;

		// Distance B→C, with the longitude difference scaled by the cosine of B's latitude in
		// radians; dxn and dyn divide the raw B→C differences by it to give the step direction.
		d1 = Math.sqrt((by-cy)*Math.cos(bx*Math.PI/180.0)*(by-cy)*Math.cos(bx*Math.PI/180.0) + 
					   (bx - cx)*(bx - cx));
		
		double dxn = (cx - bx)/d1;
		double dyn = (cy - by)/d1;
		
		// Same measure for A→B; dxn2 and dyn2 give the row direction.
		d1 = Math.sqrt((by-ay)*Math.cos(bx*Math.PI/180.0)*(by-ay)*Math.cos(bx*Math.PI/180.0) + 
						(bx - ax)*(bx - ax));
		
		double dxn2 = (bx - ax)/d1;
		double dyn2 = (by - ay)/d1;

		
		// start points
		zpx[1] = ax - md*dxn2*9.091e-06;
		zpy[1] = ay - md*dyn2*9.091e-06;

		zpt[1] = 0;
		
		// First row in slots 1-4: A pushed back by maxDistance against A→B, A itself (type 2), B,
		// and B pushed forward by maxDistance. Every distance is multiplied by the factor
		// 9.091e-06 before it is added to degrees.
		zpx[2] = ax;
		zpy[2] = ay;
		zpt[2] = 2;
		
		zpx[3] = bx;
		zpy[3] = by;
		zpt[3] = 0;
		
		zpx[4] = bx + dxn2*md*9.091e-06;
		zpy[4] = by + dyn2*md*9.091e-06;
		zpt[4] = 0;

		
		// Slots 5-8 are slots 4, 3, 2, 1 moved one stepSize along B→C, so the second row runs back
		// from the B end to the A end; slot 6, the shifted B, gets type 3.
		zpx[5] = zpx[4] + ss*dxn*9.091e-06;
		zpy[5] = zpy[4] + ss*dyn*9.091e-06;
		zpt[5] = 0;

		zpx[6] = bx + ss*dxn*9.091e-06;
		zpy[6] = by + ss*dyn*9.091e-06;  
		zpt[6] = 3;

		zpx[7] = zpx[2] + ss*dxn*9.091e-06;
		zpy[7] = zpy[2] + ss*dyn*9.091e-06; 
		zpt[7] = 0;
		
		zpx[8] = zpx[1] + ss*dxn*9.091e-06;
		zpy[8] = zpy[1] + ss*dyn*9.091e-06;
		zpt[8] = 0;
		
		// The stop test checks one coordinate only: longitude when B→C changes longitude at least
		// as much as latitude, otherwise latitude, with the sign choosing the comparison. Example:
		// B (10.0, 20.0) and C (10.001, 20.004) compare longitudes and continue while slot z*8+6
		// is below 20.004.
		int z;
		if(Math.abs(cy - by) >= Math.abs(cx - bx))
		{
			if (cy>by) //B-C go up
			{
				z = 0;
				// Each pass adds a block of eight slots. Slots z*8+1..+4 are the previous block's
				// slots 8, 7, 6, 5 moved one step, which reverses direction again. Slots +5..+8
				// mirror them one step further, so each block advances two stepSize steps.
				while(zpy[z*8 + 6] < cy)
				{
					z++;
					zpx[z*8 + 1] = zpx[z*8 + 0] + ss*dxn*9.091e-06;
					zpy[z*8 + 1] = zpy[z*8 + 0] + ss*dyn*9.091e-06;

					zpx[z*8 + 2] = zpx[z*8 - 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 2] = zpy[z*8 - 1] + ss*dyn*9.091e-06;

					zpx[z*8 + 3] = zpx[z*8 - 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 3] = zpy[z*8 - 2] + ss*dyn*9.091e-06;

					zpx[z*8 + 4] = zpx[z*8 - 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 4] = zpy[z*8 - 3] + ss*dyn*9.091e-06;

					zpx[z*8 + 5] = zpx[z*8 + 4] + ss*dxn*9.091e-06;
					zpy[z*8 + 5] = zpy[z*8 + 4] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 6] = zpx[z*8 + 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 6] = zpy[z*8 + 3] + ss*dyn*9.091e-06; 
					
					zpx[z*8 + 7] = zpx[z*8 + 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 7] = zpy[z*8 + 2] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 8] = zpx[z*8 + 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 8] = zpy[z*8 + 1] + ss*dyn*9.091e-06;
					
					zpt[z*8 + 1] = 0;
					zpt[z*8 + 2] = 2;
					zpt[z*8 + 3] = 0;
					zpt[z*8 + 4] = 0;
					zpt[z*8 + 5] = 0;
					zpt[z*8 + 6] = 3;
					zpt[z*8 + 7] = 0;
					zpt[z*8 + 8] = 0;
					
					
					// Caps z at 26 (208 > 200), so the highest slot written is 216, inside the
					// 256-slot arrays.
					if(z*8 > 200) break;
					
				}
			}
			else
			{
				// Same block construction; only the stop test is reversed because C lies below B.
				z = 0;
				while(zpy[z*8 + 6] > cy)
				{
					z++;
					zpx[z*8 + 1] = zpx[z*8 + 0] + ss*dxn*9.091e-06;
					zpy[z*8 + 1] = zpy[z*8 + 0] + ss*dyn*9.091e-06;

					zpx[z*8 + 2] = zpx[z*8 - 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 2] = zpy[z*8 - 1] + ss*dyn*9.091e-06;

					zpx[z*8 + 3] = zpx[z*8 - 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 3] = zpy[z*8 - 2] + ss*dyn*9.091e-06;

					zpx[z*8 + 4] = zpx[z*8 - 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 4] = zpy[z*8 - 3] + ss*dyn*9.091e-06;

					zpx[z*8 + 5] = zpx[z*8 + 4] + ss*dxn*9.091e-06;
					zpy[z*8 + 5] = zpy[z*8 + 4] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 6] = zpx[z*8 + 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 6] = zpy[z*8 + 3] + ss*dyn*9.091e-06; 
					
					zpx[z*8 + 7] = zpx[z*8 + 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 7] = zpy[z*8 + 2] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 8] = zpx[z*8 + 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 8] = zpy[z*8 + 1] + ss*dyn*9.091e-06;
					
					zpt[z*8 + 1] = 0;
					zpt[z*8 + 2] = 2;
					zpt[z*8 + 3] = 0;
					zpt[z*8 + 4] = 0;
					zpt[z*8 + 5] = 0;
					zpt[z*8 + 6] = 3;
					zpt[z*8 + 7] = 0;
					zpt[z*8 + 8] = 0;
					
					if(z*8 > 200) break;
				}
			}
		}
		else
		{
			if (cx>bx) // B-C go
			{
				z = 0;
				while(zpx[z*8 + 6] < cx)
				{
					z++;
					
					zpx[z*8 + 1] = zpx[z*8 + 0] + ss*dxn*9.091e-06;
					zpy[z*8 + 1] = zpy[z*8 + 0] + ss*dyn*9.091e-06;

					zpx[z*8 + 2] = zpx[z*8 - 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 2] = zpy[z*8 - 1] + ss*dyn*9.091e-06;

					zpx[z*8 + 3] = zpx[z*8 - 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 3] = zpy[z*8 - 2] + ss*dyn*9.091e-06;

					zpx[z*8 + 4] = zpx[z*8 - 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 4] = zpy[z*8 - 3] + ss*dyn*9.091e-06;

					zpx[z*8 + 5] = zpx[z*8 + 4] + ss*dxn*9.091e-06;
					zpy[z*8 + 5] = zpy[z*8 + 4] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 6] = zpx[z*8 + 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 6] = zpy[z*8 + 3] + ss*dyn*9.091e-06; 
					
					zpx[z*8 + 7] = zpx[z*8 + 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 7] = zpy[z*8 + 2] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 8] = zpx[z*8 + 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 8] = zpy[z*8 + 1] + ss*dyn*9.091e-06;
					
					zpt[z*8 + 1] = 0;
					zpt[z*8 + 2] = 2;
					zpt[z*8 + 3] = 0;
					zpt[z*8 + 4] = 0;
					zpt[z*8 + 5] = 0;
					zpt[z*8 + 6] = 3;
					zpt[z*8 + 7] = 0;
					zpt[z*8 + 8] = 0;
					
					if(z*8 > 200) break;

				}
			}
			else
			{
				z = 0;
				while(zpx[z*8 + 6] > cx)
				{
					z++;
					
					zpx[z*8 + 1] = zpx[z*8 + 0] + ss*dxn*9.091e-06;
					zpy[z*8 + 1] = zpy[z*8 + 0] + ss*dyn*9.091e-06;

					zpx[z*8 + 2] = zpx[z*8 - 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 2] = zpy[z*8 - 1] + ss*dyn*9.091e-06;

					zpx[z*8 + 3] = zpx[z*8 - 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 3] = zpy[z*8 - 2] + ss*dyn*9.091e-06;

					zpx[z*8 + 4] = zpx[z*8 - 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 4] = zpy[z*8 - 3] + ss*dyn*9.091e-06;

					zpx[z*8 + 5] = zpx[z*8 + 4] + ss*dxn*9.091e-06;
					zpy[z*8 + 5] = zpy[z*8 + 4] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 6] = zpx[z*8 + 3] + ss*dxn*9.091e-06;
					zpy[z*8 + 6] = zpy[z*8 + 3] + ss*dyn*9.091e-06; 
					
					zpx[z*8 + 7] = zpx[z*8 + 2] + ss*dxn*9.091e-06;
					zpy[z*8 + 7] = zpy[z*8 + 2] + ss*dyn*9.091e-06;
					
					zpx[z*8 + 8] = zpx[z*8 + 1] + ss*dxn*9.091e-06;
					zpy[z*8 + 8] = zpy[z*8 + 1] + ss*dyn*9.091e-06;
					
					zpt[z*8 + 1] = 0;
					zpt[z*8 + 2] = 2;
					zpt[z*8 + 3] = 0;
					zpt[z*8 + 4] = 0;
					zpt[z*8 + 5] = 0;
					zpt[z*8 + 6] = 3;
					zpt[z*8 + 7] = 0;
					zpt[z*8 + 8] = 0;
					
					if(z*8 > 200) break;

				}
			}
			
		}
		
		
		// Output order is modified A, slots 1 through z*8+8, then D, giving z*8+10 points; for
		// example z = 2 yields 26 points.
		this.points.clear();
		
		// A moves 0.0005 degrees down in both coordinates. Its loiterTime of 0 is replaced by
		// 0xffff in addPoint, because A becomes the first point.
		a.longitude = (float) (ay - 0.0005);
		a.latitude = (float) (ax - 0.0005);
		a.type = 0;
		a.speed = this.lineAlpha;
		a.loiterTime = 0;
		a.altitude = this.lineWidth;
		
		this.addPoint(a);

		PathPoint F;
		// Starts at 1, so slot 0 is never emitted.
		for (int n = 1; n <= z*8 + 8; n++)
		{
			F = new PathPoint();
			F.longitude = (float) zpy[n];
			F.latitude = (float) zpx[n];
			F.type = zpt[n];

			F.speed = this.lineAlpha;
			F.loiterTime = 0;
			F.altitude = this.lineWidth;
				
			this.addPoint(F);
		}
		
		
		// D keeps its own coordinates and type.
		d.speed = this.lineAlpha;
		d.loiterTime = 0;
		d.altitude = this.lineWidth;
		this.addPoint(d);
		
		
		
		return 1;
	}

	
	/**
	 * Throws for an index outside the list, and for an element that is not a PathPoint.
	 */
	public final PathPoint getPoint(int idx)
	{
		return (PathPoint)this.points.elementAt(idx);
	}
	
	/**
	 * The index must already exist. The first point is marked again afterwards, so replacing index
	 * 0 marks the new object.
	 */
	public final void setPoint(int idx, PathPoint point)
	{
		this.points.setElementAt(point, idx);
		if(this.points.size() > 0)
		{
			PathPoint fp = this.getPoint(0);
			fp.loiterTime = 0xffff;
		}

	}
	
	/**
	 * After every add the first point gets loiterTime 0xffff. The size check is always true
	 * at this point.
	 */
	public final void addPoint(PathPoint point)
	{
		this.points.add(point);
		if(this.points.size() > 0)
		{
			PathPoint fp = this.getPoint(0);
			fp.loiterTime = 0xffff;
		}
	}

}
