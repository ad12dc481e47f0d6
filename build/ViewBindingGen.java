/*
 * Generates a Java view-binding class for each layout XML file, given the layout directory, the
 * output root and the app package. main parses each layout and walks its root and all descendants
 * through elements. For each element with an android:id it appends a field, a constructor
 * parameter, a lookup passed by bind and an assignment, all in the same order. type picks each
 * field's Java type, and camel turns underscore names into class and field names.
 */
import java.io.File;
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/** Writes an AGP-style XxxBinding class for each res/layout/*.xml. Args: layoutDir outDir appPackage */
public class ViewBindingGen {
  static final String A = "http://schemas.android.com/apk/res/android", T = "http://schemas.android.com/tools";

  public static void main(String[] a) throws Exception {
    String pkg = a[2];
    Path out = Paths.get(a[1], pkg.replace('.', '/'), "databinding");
    Files.createDirectories(out);
    var dbf = DocumentBuilderFactory.newInstance();
    // Without namespace awareness, getAttributeNS could not match android:id and the tools
    // attributes by their URIs.
    dbf.setNamespaceAware(true);
    for (File f : Objects.requireNonNull(new File(a[0]).listFiles((d, n) -> n.endsWith(".xml")))) {
      Element root = dbf.newDocumentBuilder().parse(f).getDocumentElement();
      if ("true".equals(root.getAttributeNS(T, "viewBindingIgnore")) || root.getTagName().equals("merge")) continue;
      // E.g. activity_login.xml gives ActivityLoginBinding; the root element's type becomes the
      // type of rootView and getRoot.
      String layout = f.getName().replace(".xml", ""), cls = camel(layout, true) + "Binding", rootType = type(root);
      var fields = new StringBuilder(); var args = new StringBuilder(); var assigns = new StringBuilder();
      for (Element e : elements(root)) {
        String id = e.getAttributeNS(A, "id");
        // The root is walked too, so a root with an id also gets a field.
        if (!id.startsWith("@+id/") && !id.startsWith("@id/")) continue;
        id = id.substring(id.indexOf('/') + 1);
        String name = camel(id, false), t = type(e);
        // An include's field holds its layout's own binding, made by that binding's bind on the
        // included view.
        String find = e.getTagName().equals("include")
            ? t + ".bind(root.findViewById(R.id." + id + "))" : "root.findViewById(R.id." + id + ")";
        fields.append("  public final ").append(t).append(' ').append(name).append(";\n");
        args.append(",\n        ").append(find);
        assigns.append("    this.").append(name).append(" = ").append(name).append(";\n");
      }
      // Rebuilds the parameters from the field lines so they stay in field order: "  public final
      // android.widget.TextView tvTitle;\n" becomes ", android.widget.TextView tvTitle".
      String params = fields.toString().replaceAll("  public final (\\S+) (\\w+);\n", ", $1 $2");
      Files.writeString(out.resolve(cls + ".java"), "package " + pkg + ".databinding;\n\n"
          + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
          + "import " + pkg + ".R;\n\n"
          + "public final class " + cls + " {\n  private final " + rootType + " rootView;\n" + fields
          + "\n  private " + cls + "(" + rootType + " rootView" + params + ") {\n    this.rootView = rootView;\n" + assigns + "  }\n\n"
          + "  public " + rootType + " getRoot() { return rootView; }\n\n"
          + "  public static " + cls + " inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n"
          + "  public static " + cls + " inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n"
          + "    View root = inflater.inflate(R.layout." + layout + ", parent, false);\n"
          + "    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n"
          + "  public static " + cls + " bind(View root) {\n    return new " + cls + "((" + rootType + ") root" + args + ");\n  }\n}\n");
    }
  }

  /**
   * Returns e first, then its descendant elements depth-first in document order.
   */
  static List<Element> elements(Element e) {
    List<Element> all = new ArrayList<>(List.of(e));
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element c) all.addAll(elements(c));
    return all;
  }

  static String type(Element e) {
    String tag = e.getTagName(), over = e.getAttributeNS(T, "viewBindingType");
    if (!over.isEmpty()) tag = over;
    // An include is typed by the binding generated for the layout it names: "@layout/item_row"
    // gives ItemRowBinding.
    if (tag.equals("include")) return camel(e.getAttribute("layout").replace("@layout/", ""), true) + "Binding";
    if (tag.equals("view")) tag = e.getAttribute("class");
    if (tag.equals("fragment")) return "android.view.View";
    if (tag.contains(".")) return tag;
    if (Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
    // Any other plain tag goes to android.widget, except WebView: "TextView" gives
    // android.widget.TextView.
    return (tag.equals("WebView") ? "android.webkit." : "android.widget.") + tag;
  }

  static String camel(String s, boolean upper) {
    var b = new StringBuilder();
    for (String p : s.split("_")) if (!p.isEmpty()) b.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
    // Only the first letter is lowered for field names: "tv_title" gives "tvTitle"; empty parts
    // from extra underscores are dropped.
    return upper || b.length() == 0 ? b.toString() : Character.toLowerCase(b.charAt(0)) + b.substring(1);
  }
}
