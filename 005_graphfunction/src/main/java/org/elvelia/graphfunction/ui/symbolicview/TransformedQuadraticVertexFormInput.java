package org.elvelia.graphfunction.ui.symbolicview;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.elvelia.graphfunction.engine.TransformedQuadraticFunction;
import org.elvelia.graphfunction.ui.ResourceLoader;
import org.elvelia.graphfunction.ui.ValueBox;
import org.elvelia.graphfunction.ui.ValuesInput;

// Represents the vertex form equation of a transformed Quadratic function
// y = a(x - h)^2 + k
// with the drag or reflection factor of the current drag mode shown around it

public class TransformedQuadraticVertexFormInput extends QuadraticVertexFormInput {
	/**
	 * Starts at -1 so the first updateSymbolic always sees a mode change and rebuilds; it holds
	 * the drag mode the boxes were last built for.
	 */
	protected int mode = -1;

	public TransformedQuadraticVertexFormInput() {
		super();
	}

	public TransformedQuadraticVertexFormInput(TransformedQuadraticFunction subject) {
		super(subject);
	}

	/**
	 * Rebuilds every box from scratch for the current drag mode; does nothing beyond clearing when
	 * there is no subject.
	 */
	protected void setupSymbolic() {
		removeAllBoxes();
		if(subject == null)
			return;
		mode = ((TransformedQuadraticFunction) subject).getDragMode().getValue();
		((TransformedQuadraticFunction) subject).getOriginal();

		setupFunctionName(); //adds  in f(x)=
		addLabel("  =  ");

		ValueBox valueBox;

		// Modes 9 and 11 wrap the whole right side in a factor and an opening parenthesis, closed
		// again at the end of this method.
		if (mode == 9){
			valueBox = new QuadDragFactorBox((TransformedQuadraticFunction) subject);
			valueBox.setFont(labelsFont);
			valueBox.setNumDecimalsValue(2);
			addValueBox(valueBox);
			addLabel("(");
		}
		if (mode == 11){
			valueBox = new ReflectFactorBox((TransformedQuadraticFunction) subject);
			addValueBox(valueBox);
			addLabel("(");
		}

		// add in original coefficient of x^2
		valueBox = new CoeffAVertexBoxOriginal(this);
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
		setSelected(valueBox);

		addLabel("  (  ");
		// Modes 6, 8 and 10 put the drag or reflection factor on x; any other mode shows a plain x.
		if (mode == 6) {
			addLabel("(");
			addLabel(new JLabel(ResourceLoader.getImageIcon("x")));
			addLabel("+");
			valueBox = new QuadDragFactorBox((TransformedQuadraticFunction) subject);
			valueBox.setFont(labelsFont);
			addValueBox(valueBox);
			addLabel(")");
		}
		else if (mode == 8){
			addLabel("(");
			valueBox = new QuadDragFactorBox((TransformedQuadraticFunction) subject);
			valueBox.setFont(labelsFont);
			addValueBox(valueBox);
			addLabel(new JLabel(ResourceLoader.getImageIcon("x")));
			addLabel(")");
		}
		else if (mode == 10){
			addLabel("(");
			valueBox = new ReflectFactorBox((TransformedQuadraticFunction) subject);
			addValueBox(valueBox);
			addLabel(new JLabel(ResourceLoader.getImageIcon("x")));
			addLabel(")");
		}
		else {
			addLabel(new JLabel(ResourceLoader.getImageIcon("x")));
		}

		addLabel("  -  ");
		// add in original x value of vertex of parabola
		valueBox = new VertexXBoxOriginal(this);
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);

		// close off the parenthesis and square it
		addLabel("  )  ");
		addLabel(new JLabel(ResourceLoader.getImageIcon("2")));

		// add in original y value of vertex of parabola
		addLabel("    +  ");
		valueBox = new VertexYBoxOriginal(this);
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);


		// add in drag factor
		if (mode == 7) {
			addLabel("    +  ");
			valueBox = new QuadDragFactorBox((TransformedQuadraticFunction) subject);
			valueBox.setFont(labelsFont);
			addValueBox(valueBox);
		}
		// These must match the opening parentheses added for modes 9 and 11.
		if (mode == 9) {
			addLabel(")");
		}
		if (mode == 11) {
			addLabel(")");
		}
	}

	public void setSourceBoxes(Object src) {
		// This condition is always true, so the subject is used as the source whatever src is.
		if(subject == subject) {
			super.setSourceBoxes(subject);
		}
	}

	/**
	 * Rebuilding only when the drag mode changed keeps existing boxes and their selection between
	 * ordinary value updates.
	 */
	public void updateSymbolic(){
		if(mode != ((TransformedQuadraticFunction) subject).getDragMode().getValue()) {
			setupSymbolic();
			setSourceBoxes(subject);
		}
		super.updateSymbolic();
	}

	public void adjustPreferredSize() {
		if(!editable) {
			// Editable inputs get extra height for their value boxes.
			setPreferredSize(new Dimension(460,25));
		} else {
			setPreferredSize(new Dimension(460,40));
		}
	}

//	 Represents the coefficient a of the original function in a transformed Quadratic Function
	static class CoeffAVertexBoxOriginal extends CoeffAVertexBox {
		private final TransformedQuadraticVertexFormInput owner;
		CoeffAVertexBoxOriginal(TransformedQuadraticVertexFormInput owner){
			this.owner = owner;
		}

		/**
		 * Sources other than a TransformedQuadraticFunction are ignored, so the box keeps its
		 * previous source.
		 */
		public void setSource(Object obj) {
			if(obj instanceof TransformedQuadraticFunction) {
				super.setSource(((TransformedQuadraticFunction)obj).getOriginal());
			}
		}
	}

//	 Represents the x coordinate of the original vertex in a transformed Quadratic Function
	static class VertexXBoxOriginal extends VertexXBox {
		private final TransformedQuadraticVertexFormInput owner;
		VertexXBoxOriginal(TransformedQuadraticVertexFormInput owner){
			this.owner = owner;
		}

		public void setSource(Object obj) {
			if(obj instanceof TransformedQuadraticFunction) {
				super.setSource(((TransformedQuadraticFunction)obj).getOriginal());
			}
		}
	}

	// Represents the y coordinate of the original vertex in a transformed Quadratic Function
	static class VertexYBoxOriginal extends VertexYBox {
		private final TransformedQuadraticVertexFormInput owner;
		VertexYBoxOriginal(TransformedQuadraticVertexFormInput owner){
			this.owner = owner;
		}

		public void setSource(Object obj) {
			if(obj instanceof TransformedQuadraticFunction) {
				super.setSource(((TransformedQuadraticFunction)obj).getOriginal());
			}
		}
	}
}
