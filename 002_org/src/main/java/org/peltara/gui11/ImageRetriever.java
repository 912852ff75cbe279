/*
 * Fetches a list of named images through an ImageLoader relative to its document base and blocks
 * in the constructor until a MediaTracker reports that all of them have finished. It then hands
 * the array back by calling init2 on the same loader. The Canvas itself serves only as the
 * component the MediaTracker requires.
 */
package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Loads a set of images through an ImageLoader, waits until all of them
 * are loaded, then hands them back through init2().
 *
 */
public class ImageRetriever extends Canvas {
              /**
               * The loader supplies the images and the base URL, and receives the finished array
               * through init2.
               */
              ImageLoader main;
              int num_files;
              int files_loaded = 0;
              MediaTracker imageTracker;
              Image[] images;

              public ImageRetriever(String imagenames[], ImageLoader master) {
                            num_files = imagenames.length;
                            images = new Image[num_files];
                            main = master;

                            // The tracker is bound to this canvas, which is why the class extends
                            // Canvas.
                            imageTracker = new MediaTracker(this);

                            try {
                                          for (int i = 0; i < num_files; i++) {
                                                        images[i] = main.getImage(main.getDocumentBase(), imagenames[i]);
                                                        // Each image is tracked under its own index as its
                                                        // ID.
                                                        imageTracker.addImage(images[i], i);
                                          }
                                          // Blocks the calling thread until every image has
                                          // finished, whether it loaded or failed; errors are not
                                          // checked, so an entry can hold an image that did not
                                          // load.
                                          imageTracker.waitForAll();
                            } catch (InterruptedException e) {
                                          e.printStackTrace();
                            } catch (Exception e) {
                                          System.out.println("Uh-oh. " + e.getMessage());
                                          e.printStackTrace();
                            }
                            // init2 runs even after an exception, in which case entries from the
                            // failing index onward are still null.
                            main.init2(images);
              }
}
