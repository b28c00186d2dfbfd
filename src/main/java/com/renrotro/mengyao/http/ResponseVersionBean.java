/*
 * Server reply that carries version data; MainActivity reads it only when the code is 10000.
 */
package com.renrotro.mengyao.http;

import com.renrotro.mengyao.model.VersionBean;

public class ResponseVersionBean extends ResponseBean {
	private VersionBean version;

	public VersionBean getVersion() {
		return version;
	}

	public void setVersion(VersionBean version) {
		this.version = version;
	}

}
