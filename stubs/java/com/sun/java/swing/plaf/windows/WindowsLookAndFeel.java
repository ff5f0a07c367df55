// Stand-in for the Windows look and feel that the print applet asks for, which Linux JDKs lack.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Draws and names itself as Metal, unlike the real Windows look and feel.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
}
