/*
 * Serializable holder for a version string and a template model, which can sit in either of two
 * fields. Gson drives both toString and copy.
 */
package com.eltator.vanilla.template.business.model;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class TemplateProtocol implements Serializable {
   private String version;
   private TemplateProtocolModel template;
   private TemplateProtocolModel templateProtocol;

   public final TemplateProtocolModel getTemplateProtocol() {
      return this.templateProtocol;
   }

   public final void setTemplateProtocol(TemplateProtocolModel templateProtocol) {
      this.templateProtocol = templateProtocol;
   }

   // Falls back to templateProtocol when template is not set.
   public final TemplateProtocolModel getTemplate() {
      TemplateProtocolModel template = this.template;
      return template != null ? template : this.templateProtocol;
   }

   public final void setTemplate(TemplateProtocolModel template) {
      this.template = template;
   }

   public final String getVersion() {
      return this.version;
   }

   public final void setVersion(String version) {
      this.version = version;
   }

   @Override
   public String toString() {
      Gson gson = new Gson();
      // The result is the JSON of all three fields, not a hand-built summary.
      String json = gson.toJson(this);
      Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
      return json;
   }

   public final TemplateProtocol copy() {
      Gson gson = new Gson();
      // A JSON round trip gives a deep copy, so nested lists and maps are not shared with the
      // original. Gson tracks no references, so if template and templateProtocol point to one
      // object, the copy holds two separate objects.
      Object copy = gson.fromJson(gson.toJson(this), this.getClass());
      Intrinsics.checkNotNullExpressionValue(copy, "gson.fromJson(toJson, javaClass)");
      return (TemplateProtocol)copy;
   }
}
