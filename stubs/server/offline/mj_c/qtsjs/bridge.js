window.offlineVersion = "${versionName}";
