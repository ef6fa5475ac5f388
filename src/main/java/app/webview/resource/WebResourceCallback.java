package app.webview.resource;

public interface WebResourceCallback extends a.a.a.a.c.a_2 {
}
