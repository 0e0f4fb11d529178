// Stand-in for the vendor's ISMAC notification library (vn.com.misa.ismaclibrary) used by this project.
package vn.com.misa.ismaclibrary.notification;

public class NotificationEntity {
	private String title, subContent, detailUri;
	private boolean forceRead;

	public String getTitle() {
		return title;
	}

	public String getSubContent() {
		return subContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}

	public String getDetailUri() {
		return detailUri;
	}

	public void setDetailUri(String detailUri) {
		this.detailUri = detailUri;
	}

	public boolean isForceRead() {
		return forceRead;
	}

	public void setForceRead(boolean forceRead) {
		this.forceRead = forceRead;
	}
}
