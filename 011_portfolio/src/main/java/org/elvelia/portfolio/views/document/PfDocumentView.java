/*
 * Declares a document view type for the portfolio that adds nothing to OTDocumentView.
 */
package org.elvelia.portfolio.views.document;

import org.elvelia.otrunk.view.document.OTDocumentView;

public class PfDocumentView extends OTDocumentView {
}
