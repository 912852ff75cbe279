package quicktime.std.image;

import java.awt.geom.AffineTransform;

/**
 * Stand-in for QuickTime for Java (not available): a transformation matrix, kept as an
 * AffineTransform. A rotation is applied after the present transform; positive degrees turn
 * counter-clockwise on the screen.
 */
public class Matrix
{
	private AffineTransform transform;

	public Matrix()
	{
		transform = new AffineTransform();
	}

	public Matrix(AffineTransform transform)
	{
		this.transform = new AffineTransform(transform);
	}

	public AffineTransform getTransform()
	{
		return new AffineTransform(transform);
	}

	public Matrix copy()
	{
		return new Matrix(transform);
	}

	public void setIdentity()
	{
		transform.setToIdentity();
	}

	public void setTx(float tx)
	{
		transform.setTransform(transform.getScaleX(), transform.getShearY(), transform.getShearX(),
			transform.getScaleY(), tx, transform.getTranslateY());
	}

	public void setTy(float ty)
	{
		transform.setTransform(transform.getScaleX(), transform.getShearY(), transform.getShearX(),
			transform.getScaleY(), transform.getTranslateX(), ty);
	}

	public void rotate(float degrees, float aboutX, float aboutY)
	{
		transform.preConcatenate(AffineTransform.getRotateInstance(-Math.toRadians(degrees), aboutX, aboutY));
	}
}
